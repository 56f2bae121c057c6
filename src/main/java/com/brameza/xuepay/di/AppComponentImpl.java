/*
 * Wires the app's object graph by hand in the shape Dagger's Android support expects: a root
 * component holding app-wide single-instance providers, plus one subcomponent and builder pair for
 * each activity and support fragment. Builder.build creates the component, whose constructor runs
 * initialize to fill every provider field. inject(XuePayApp) then hands the app a dispatcher that
 * maps each activity class to the provider of its subcomponent builder. When a screen is injected,
 * its builder is seeded with the instance and builds a subcomponent, which writes shared
 * singletons and its own fragment dispatchers into the screen. Subcomponents read the root's
 * providers through AppComponentImpl.this, so initialize must finish before any injection.
 */
package com.brameza.xuepay.di;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;

import com.google.common.collect.ImmutableMap;
import com.brameza.xuepay.app.ApplicationInjector;
import com.brameza.xuepay.app.FingerprintDialogFragmentInjector;
import com.brameza.xuepay.app.FragmentInjector;
import com.brameza.xuepay.app.XuePayApp;
import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.ui.LoginActivity;
import com.brameza.xuepay.ui.LoginActivityFieldInjector;
import com.brameza.xuepay.ui.activity.CampusCardActivity;
import com.brameza.xuepay.ui.activity.CampusCardActivityInjector;
import com.brameza.xuepay.ui.activity.ICBCPayActivity;
import com.brameza.xuepay.ui.activity.LockSettingsActivity;
import com.brameza.xuepay.ui.activity.LockSettingsActivityInjector;
import com.brameza.xuepay.ui.activity.MainActivity;
import com.brameza.xuepay.ui.activity.MainActivityInjector;
import com.brameza.xuepay.ui.activity.ManageAppsActivity;
import com.brameza.xuepay.ui.activity.ManageAppsMembersInjector;
import com.brameza.xuepay.ui.activity.SearchActivity;
import com.brameza.xuepay.ui.activity.SearchMembersInjector;
import com.brameza.xuepay.ui.dialog.FingerprintDialogFragment;
import com.brameza.xuepay.ui.dialog.FingerprintDialogHelper;
import com.brameza.xuepay.ui.fragment.AppsFragment;
import com.brameza.xuepay.ui.fragment.AppsFragmentInjector;
import com.brameza.xuepay.ui.fragment.HomeFragment;
import com.brameza.xuepay.ui.fragment.HomeFragmentInjector;
import com.brameza.xuepay.ui.fragment.MessageFragment;
import com.brameza.xuepay.ui.fragment.MessageFragmentInjector;
import com.brameza.xuepay.ui.fragment.MessagePageFragment;
import com.brameza.xuepay.ui.fragment.MessagePageFragmentInjector;
import com.brameza.xuepay.ui.fragment.PersonalFragment;
import com.brameza.xuepay.ui.fragment.PersonalFragmentInjector;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.AppSettings;
import com.brameza.xuepay.util.fingerprint.FingerprintLockStore;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import brameza.commerce.domian.GestureLockStore;
import brameza.commerce.views.BaseDaggerActivityInjector;
import brameza.commerce.views.GestureLoginActivity;
import brameza.commerce.views.GestureLoginActivityInjector;
import brameza.commerce.views.SplashActivity;
import brameza.commerce.views.SplashActivityInjector;
import brameza.commerce.views.SystemSettingActivity;
import brameza.commerce.views.SystemSettingActivityInjector;

/**
 * Every nested subcomponent and subcomponent builder is an inner, non-static class, so each
 * reaches this component's provider fields directly and shares its single instances. Only the
 * top-level Builder is static, because it runs before any component exists.
 */
public final class AppComponentImpl implements XuePayAppComponent {
    /**
     * One provider per activity or fragment subcomponent builder. All are assigned in initialize,
     * and each get() returns a fresh builder, so every injection starts from its own builder and
     * seed.
     */
    private Provider<SplashActivityModule.SplashActivitySubcomponent.Builder> splashActivityBuilderProvider;
    private Provider<LoginActivityModule.LoginActivitySubcomponent.Builder> loginActivityBuilderProvider;
    private Provider<CommerceMainActivityModule.CommerceMainActivitySubcomponent.Builder> commerceMainActivityBuilderProvider;
    private Provider<MainActivityModule.MainActivitySubcomponent.Builder> mainActivityBuilderProvider;
    private Provider<SearchActivityModule.SearchActivitySubcomponent.Builder> searchActivityBuilderProvider;
    private Provider<ManageAppsActivityModule.ManageAppsActivitySubcomponent.Builder> manageAppsActivityBuilderProvider;
    private Provider<CampusCardActivityModule.CampusCardActivitySubcomponent.Builder> campusCardActivityBuilderProvider;
    private Provider<LockSettingsActivityModule.LockSettingsActivitySubcomponent.Builder> lockSettingsActivityBuilderProvider;
    private Provider<GestureLoginActivityModule.GestureLoginActivitySubcomponent.Builder> gestureLoginActivityBuilderProvider;
    private Provider<ICBCPayActivityModule.ICBCPayActivitySubcomponent.Builder> icbcPayActivityBuilderProvider;
    private Provider<SystemSettingActivityModule.SystemSettingActivitySubcomponent.Builder> systemSettingActivityBuilderProvider;
    private Provider<HomeFragmentModule.HomeFragmentSubcomponent.Builder> homeFragmentBuilderProvider;
    private Provider<PersonalFragmentModule.PersonalFragmentSubcomponent.Builder> personalFragmentBuilderProvider;
    private Provider<AppsFragmentModule.AppsFragmentSubcomponent.Builder> appsFragmentBuilderProvider;
    private Provider<MessageFragmentModule.MessageFragmentSubcomponent.Builder> messageFragmentBuilderProvider;
    private Provider<MessagePageFragmentModule.MessagePageFragmentSubcomponent.Builder> messagePageFragmentBuilderProvider;
    private Provider<FingerprintDialogFragmentModule.FingerprintDialogFragmentSubcomponent.Builder> fingerprintDialogFragmentBuilderProvider;
    /**
     * Wraps the Application passed to Builder. Six of the eight app-wide factories below take it
     * as an input; only Moshi and the repository do not.
     */
    private Provider<Application> applicationProvider;
    /**
     * Single instance from FileHelperFactory. It is shared by the fingerprint dialog and by the
     * splash, gesture login, lock settings and system setting activities.
     */
    private Provider<FingerprintLockStore> fingerprintLockStoreProvider;
    /**
     * Single cookie jar. Within this component only OkHttpClientFactory receives it, so no screen
     * is handed the jar directly.
     */
    private Provider<okhttp3.CookieJar> cookieJarProvider;
    /**
     * AppSettings from DeviceHelperFactory. It is injected only into PersonalFragment,
     * LockSettingsActivity and LoginActivity.
     */
    private Provider<AppSettings> appSettingsProvider;
    /**
     * Single OkHttpClient. Only the repository factory consumes it, so the client is created the
     * first time an AppRepository is needed.
     */
    private Provider<okhttp3.OkHttpClient> httpClientProvider;
    /**
     * Moshi instance built from the module alone, with no dependence on the Application.
     */
    private Provider<com.squareup.moshi.Moshi> moshiProvider;
    /**
     * Single AppRepository built from the HTTP client and Moshi. Its first get() also creates
     * those two, and the client's own inputs, if they do not exist yet.
     */
    private Provider<AppRepository> appRepositoryProvider;
    /**
     * ActivityHelper from StorageHelperFactory. It is the most widely used value here: it reaches
     * the HTTP client and eleven screens, more than the repository's ten.
     */
    private Provider<ActivityHelper> activityHelperProvider;
    /**
     * GestureLockStore from DomainHelperFactory. It is injected only into LockSettingsActivity and
     * SystemSettingActivity.
     */
    private Provider<GestureLockStore> gestureLockStoreProvider;

    /**
     * Private, so the only way to construct the component is Builder.build, which has already
     * checked that an Application was supplied. initialize runs here, before the instance can be
     * reached by anyone else.
     */
    private AppComponentImpl(Builder builder) {
        initialize(builder);
    }

    /**
     * Public entry point. It returns an empty Builder that must receive application(...) before
     * build() will succeed.
     */
    public static XuePayAppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Builds a fresh immutable map on each call, keying each of the eleven activity classes to the
     * provider of its subcomponent builder. The raw Provider casts let a provider typed to one
     * specific builder be stored under the wider AndroidInjector.Factory value type, which Java's
     * invariant generics would otherwise reject. The two MainActivity classes sit in different
     * packages, so they are distinct keys. A true duplicate key would make ImmutableMap's build()
     * throw IllegalArgumentException.
     */
    private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> activityInjectorFactories() {
        return ImmutableMap.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>builder()
                .put(SplashActivity.class, (Provider) splashActivityBuilderProvider)
                .put(LoginActivity.class, (Provider) loginActivityBuilderProvider)
                .put(brameza.commerce.views.MainActivity.class, (Provider) commerceMainActivityBuilderProvider)
                .put(MainActivity.class, (Provider) mainActivityBuilderProvider)
                .put(SearchActivity.class, (Provider) searchActivityBuilderProvider)
                .put(ManageAppsActivity.class, (Provider) manageAppsActivityBuilderProvider)
                .put(CampusCardActivity.class, (Provider) campusCardActivityBuilderProvider)
                .put(LockSettingsActivity.class, (Provider) lockSettingsActivityBuilderProvider)
                .put(GestureLoginActivity.class, (Provider) gestureLoginActivityBuilderProvider)
                .put(ICBCPayActivity.class, (Provider) icbcPayActivityBuilderProvider)
                .put(SystemSettingActivity.class, (Provider) systemSettingActivityBuilderProvider).build();
    }

    /**
     * Wraps the activity map in Dagger's dispatcher, which looks up an activity's class to find
     * the builder provider. An activity whose class is not one of the eleven keys has no factory
     * and cannot be injected through this dispatcher.
     */
    private DispatchingAndroidInjector<Activity> activityInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(activityInjectorFactories());
    }

    /**
     * Order matters only for the app-wide providers near the end. Each factory receives provider
     * objects rather than values, so every provider it takes must already be assigned. The builder
     * providers at the top depend on nothing here; they read root fields only later, when a
     * subcomponent is built.
     */
    private void initialize(Builder builder) {
        // Anonymous Provider whose get() makes a new builder on each call. No builder is cached,
        // so two splash activities never share a seed.
        splashActivityBuilderProvider = new Provider<SplashActivityModule.SplashActivitySubcomponent.Builder>() {
            @Override
            public SplashActivityModule.SplashActivitySubcomponent.Builder get() {
                return new SplashActivitySubcomponentBuilder();
            }
        };
        // Same pattern for LoginActivity: each get() yields an unseeded builder that build() will
        // reject until seedInstance has been called.
        loginActivityBuilderProvider = new Provider<LoginActivityModule.LoginActivitySubcomponent.Builder>() {
            @Override
            public LoginActivityModule.LoginActivitySubcomponent.Builder get() {
                return new LoginActivitySubcomponentBuilder();
            }
        };
        // Serves brameza.commerce.views.MainActivity, not the app's own MainActivity below. The
        // qualified name AppComponentImpl.CommerceMainActivitySubcomponentBuilder names the same
        // nested class declared further down.
        commerceMainActivityBuilderProvider = new Provider<CommerceMainActivityModule.CommerceMainActivitySubcomponent.Builder>() {
            @Override
            public CommerceMainActivityModule.CommerceMainActivitySubcomponent.Builder get() {
                return new AppComponentImpl.CommerceMainActivitySubcomponentBuilder();
            }
        };
        // Serves com.brameza.xuepay.ui.activity.MainActivity, which is keyed separately from the
        // commerce MainActivity in the activity map.
        mainActivityBuilderProvider = new Provider<MainActivityModule.MainActivitySubcomponent.Builder>() {
            @Override
            public MainActivityModule.MainActivitySubcomponent.Builder get() {
                return new MainActivitySubcomponentBuilder();
            }
        };
        searchActivityBuilderProvider = new Provider<SearchActivityModule.SearchActivitySubcomponent.Builder>() {
            @Override
            public SearchActivityModule.SearchActivitySubcomponent.Builder get() {
                return new SearchActivitySubcomponentBuilder();
            }
        };
        manageAppsActivityBuilderProvider = new Provider<ManageAppsActivityModule.ManageAppsActivitySubcomponent.Builder>() {
            @Override
            public ManageAppsActivityModule.ManageAppsActivitySubcomponent.Builder get() {
                return new ManageAppsActivitySubcomponentBuilder();
            }
        };
        campusCardActivityBuilderProvider = new Provider<CampusCardActivityModule.CampusCardActivitySubcomponent.Builder>() {
            @Override
            public CampusCardActivityModule.CampusCardActivitySubcomponent.Builder get() {
                return new CampusCardActivitySubcomponentBuilder();
            }
        };
        lockSettingsActivityBuilderProvider = new Provider<LockSettingsActivityModule.LockSettingsActivitySubcomponent.Builder>() {
            @Override
            public LockSettingsActivityModule.LockSettingsActivitySubcomponent.Builder get() {
                return new LockSettingsActivitySubcomponentBuilder();
            }
        };
        gestureLoginActivityBuilderProvider = new Provider<GestureLoginActivityModule.GestureLoginActivitySubcomponent.Builder>() {
            @Override
            public GestureLoginActivityModule.GestureLoginActivitySubcomponent.Builder get() {
                return new GestureLoginActivitySubcomponentBuilder();
            }
        };
        // Provider for ICBCPayActivity's builder; like the rest, it is only called when the
        // dispatcher finds that class.
        icbcPayActivityBuilderProvider = new Provider<ICBCPayActivityModule.ICBCPayActivitySubcomponent.Builder>() {
            @Override
            public ICBCPayActivityModule.ICBCPayActivitySubcomponent.Builder get() {
                return new ICBCPayActivitySubcomponentBuilder();
            }
        };
        systemSettingActivityBuilderProvider = new Provider<SystemSettingActivityModule.SystemSettingActivitySubcomponent.Builder>() {
            @Override
            public SystemSettingActivityModule.SystemSettingActivitySubcomponent.Builder get() {
                return new SystemSettingActivitySubcomponentBuilder();
            }
        };
        // From here on, the providers serve support fragments. They are not in the activity map;
        // they appear in the fragment map that each subcomponent except the commerce MainActivity
        // builds. A fragment is therefore found through the injector of the activity or fragment
        // that holds it.
        homeFragmentBuilderProvider = new Provider<HomeFragmentModule.HomeFragmentSubcomponent.Builder>() {
            @Override
            public HomeFragmentModule.HomeFragmentSubcomponent.Builder get() {
                return new HomeFragmentSubcomponentBuilder();
            }
        };
        personalFragmentBuilderProvider = new Provider<PersonalFragmentModule.PersonalFragmentSubcomponent.Builder>() {
            @Override
            public PersonalFragmentModule.PersonalFragmentSubcomponent.Builder get() {
                return new PersonalFragmentSubcomponentBuilder();
            }
        };
        appsFragmentBuilderProvider = new Provider<AppsFragmentModule.AppsFragmentSubcomponent.Builder>() {
            @Override
            public AppsFragmentModule.AppsFragmentSubcomponent.Builder get() {
                return new AppsFragmentSubcomponentBuilder();
            }
        };
        messageFragmentBuilderProvider = new Provider<MessageFragmentModule.MessageFragmentSubcomponent.Builder>() {
            @Override
            public MessageFragmentModule.MessageFragmentSubcomponent.Builder get() {
                return new MessageFragmentSubcomponentBuilder();
            }
        };
        messagePageFragmentBuilderProvider = new Provider<MessagePageFragmentModule.MessagePageFragmentSubcomponent.Builder>() {
            @Override
            public MessagePageFragmentModule.MessagePageFragmentSubcomponent.Builder get() {
                return new MessagePageFragmentSubcomponentBuilder();
            }
        };
        // The fingerprint dialog is a fragment too, so it sits in the same six-entry fragment maps
        // as the screen fragments.
        fingerprintDialogFragmentBuilderProvider = new Provider<FingerprintDialogFragmentModule.FingerprintDialogFragmentSubcomponent.Builder>() {
            @Override
            public FingerprintDialogFragmentModule.FingerprintDialogFragmentSubcomponent.Builder get() {
                return new FingerprintDialogFragmentSubcomponentBuilder();
            }
        };
        // InstanceFactory returns the same Application on every get(). Builder.build has already
        // rejected a missing application before this line runs.
        applicationProvider = InstanceFactory.create(builder.application);
        // DoubleCheck makes each app-wide provider create its value on the first get() and return
        // that same object afterwards. One FingerprintLockStore therefore serves every screen for
        // the life of this component.
        fingerprintLockStoreProvider = DoubleCheck.provider(FileHelperFactory.create(builder.appModule, applicationProvider));
        // The cookie jar is scoped the same way, and it must be assigned before the HTTP client
        // line below reads it.
        cookieJarProvider = DoubleCheck.provider(CookieJarFactory.create(builder.appModule, applicationProvider));
        // AppSettings and the activity helper on the next line are independent of each other.
        // Their order matters only relative to the HTTP client.
        appSettingsProvider = DoubleCheck.provider(DeviceHelperFactory.create(builder.appModule, applicationProvider));
        activityHelperProvider = DoubleCheck.provider(StorageHelperFactory.create(builder.appModule, applicationProvider));
        // Reads cookieJarProvider and activityHelperProvider, so both must already be assigned above.
        // Moving this line higher would hand the factory null providers and fail on the first
        // get().
        httpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(builder.appModule, applicationProvider, cookieJarProvider, activityHelperProvider));
        // Moshi needs only the module, so its position is free as long as it comes before the
        // repository line.
        moshiProvider = DoubleCheck.provider(MoshiFactory.create(builder.appModule));
        // Reads httpClientProvider and moshiProvider, so it has to stay after both. The
        // repository's first get() creates the client, cookie jar, activity helper and Moshi if
        // they are not yet created, and each only once.
        appRepositoryProvider = DoubleCheck.provider(ApiServiceFactory.create(builder.appModule, httpClientProvider, moshiProvider));
        // GestureLockStore depends only on the Application, so this line could sit anywhere after
        // applicationProvider.
        gestureLockStoreProvider = DoubleCheck.provider(DomainHelperFactory.create(builder.appModule, applicationProvider));
    }

    /**
     * Root entry point. The app object passed here receives its activity dispatcher and no other
     * field.
     */
    @Override
    public void inject(XuePayApp app) {
        injectXuePayApp(app);
    }

    private XuePayApp injectXuePayApp(XuePayApp app) {
        // Builds a new activity map and dispatcher on every call and hands them to the app through
        // ApplicationInjector.
        ApplicationInjector.injectActivityInjector(app, activityInjector());
        return app;
    }

    /**
     * Subcomponent for the fingerprint dialog fragment. Besides its child fragment dispatcher, it
     * receives only the FingerprintLockStore.
     */
    private final class FingerprintDialogFragmentSubcomponentImpl implements FingerprintDialogFragmentModule.FingerprintDialogFragmentSubcomponent {
        private FingerprintDialogFragmentSubcomponentImpl(FingerprintDialogFragmentSubcomponentBuilder builder) {}

        /**
         * Holds the same six entries as every other fragment map here and is rebuilt on each call.
         * It lets fragments nested inside the dialog be injected through the dialog.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * Wraps the map in a new dispatcher for each injection. The dispatcher holds only that
         * map, so nothing carries over from one dialog to the next.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        @Override
        public void inject(FingerprintDialogFragment fragment) {
            injectFingerprintDialogFragment(fragment);
        }

        /**
         * The child dispatcher goes in first, then the lock store. Both writes target the same
         * fragment, which is returned unchanged for chaining.
         */
        private FingerprintDialogFragment injectFingerprintDialogFragment(FingerprintDialogFragment fragment) {
            // Uses FingerprintDialogFragmentInjector for the child dispatcher, rather than the
            // FragmentInjector used by the five screen fragments.
            FingerprintDialogFragmentInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
            // FingerprintLockStore goes in through FingerprintDialogHelper.setListener rather than
            // through an injector method. get() returns the single shared store and creates it on
            // first use.
            FingerprintDialogHelper.setListener(fragment, AppComponentImpl.this.fingerprintLockStoreProvider.get());
            return fragment;
        }
    }

    /**
     * Builder that must be seeded with the dialog instance before build() will run.
     */
    private final class FingerprintDialogFragmentSubcomponentBuilder extends FingerprintDialogFragmentModule.FingerprintDialogFragmentSubcomponent.Builder {
        private FingerprintDialogFragment seedInstance;

        @Override
        public FingerprintDialogFragmentModule.FingerprintDialogFragmentSubcomponent build() {
            // A builder whose seedInstance was never called fails here with IllegalStateException
            // naming the dialog class, rather than producing a subcomponent.
            if (seedInstance == null) {
                throw new IllegalStateException(FingerprintDialogFragment.class.getCanonicalName() + " must be set");
            }
            return new FingerprintDialogFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(FingerprintDialogFragment fragment) {
            // checkNotNull throws NullPointerException for a null dialog. A non-null seed is
            // therefore the only way to pass the check in build().
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Subcomponent for MessagePageFragment. It receives the repository first and then the activity
     * helper.
     */
    private final class MessagePageFragmentSubcomponentImpl implements MessagePageFragmentModule.MessagePageFragmentSubcomponent {
        private MessagePageFragmentSubcomponentImpl(MessagePageFragmentSubcomponentBuilder builder) {}

        /**
         * Same six-entry map as the other fragment subcomponents. A MessagePageFragment nested
         * inside another MessagePageFragment would be found here as well.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * A fresh dispatcher per injected page, built from the map above.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        @Override
        public void inject(MessagePageFragment fragment) {
            injectMessagePageFragment(fragment);
        }

        /**
         * The child dispatcher is set first, then the two shared singletons. Each get() returns
         * the component-wide instance, not a copy per fragment.
         */
        private MessagePageFragment injectMessagePageFragment(MessagePageFragment fragment) {
            FragmentInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
            // If this page is the first to ask for the repository, this call also creates the HTTP
            // client, cookie jar and Moshi behind it.
            MessagePageFragmentInjector.injectAppRepository(fragment, AppComponentImpl.this.appRepositoryProvider.get());
            MessagePageFragmentInjector.injectActivityHelper(fragment, AppComponentImpl.this.activityHelperProvider.get());
            return fragment;
        }
    }

    /**
     * Builder for MessagePageFragment. It keeps the seed only so build() can check that one was
     * given.
     */
    private final class MessagePageFragmentSubcomponentBuilder extends MessagePageFragmentModule.MessagePageFragmentSubcomponent.Builder {
        private MessagePageFragment seedInstance;

        @Override
        public MessagePageFragmentModule.MessagePageFragmentSubcomponent build() {
            // Fails with IllegalStateException naming MessagePageFragment when no seed was set.
            if (seedInstance == null) {
                throw new IllegalStateException(MessagePageFragment.class.getCanonicalName() + " must be set");
            }
            return new MessagePageFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MessagePageFragment fragment) {
            // Rejects a null page at once with NullPointerException, before build() is ever
            // reached.
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Subcomponent for MessageFragment. It receives the same two singletons as the message page,
     * but the activity helper comes first.
     */
    private final class MessageFragmentSubcomponentImpl implements MessageFragmentModule.MessageFragmentSubcomponent {
        private MessageFragmentSubcomponentImpl(MessageFragmentSubcomponentBuilder builder) {}

        /**
         * Fragment map rebuilt on each call, with the same six classes as the other subcomponents.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * Dispatcher installed as the MessageFragment's child injector.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        @Override
        public void inject(MessageFragment fragment) {
            injectMessageFragment(fragment);
        }

        /**
         * The order of the two singleton writes differs from the message page. Both are ready-made
         * singletons, so the order does not change which objects arrive.
         */
        private MessageFragment injectMessageFragment(MessageFragment fragment) {
            FragmentInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
            // Shares the same ActivityHelper object that the HTTP client and the other screens
            // receive.
            MessageFragmentInjector.injectActivityHelper(fragment, AppComponentImpl.this.activityHelperProvider.get());
            MessageFragmentInjector.injectAppRepository(fragment, AppComponentImpl.this.appRepositoryProvider.get());
            return fragment;
        }
    }

    /**
     * Builder for MessageFragment, with the same seed rule as the others.
     */
    private final class MessageFragmentSubcomponentBuilder extends MessageFragmentModule.MessageFragmentSubcomponent.Builder {
        private MessageFragment seedInstance;

        @Override
        public MessageFragmentModule.MessageFragmentSubcomponent build() {
            // A missing seed is reported with MessageFragment's canonical class name.
            if (seedInstance == null) {
                throw new IllegalStateException(MessageFragment.class.getCanonicalName() + " must be set");
            }
            return new MessageFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MessageFragment fragment) {
            // A null fragment fails here with NullPointerException rather than later in build().
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Subcomponent for AppsFragment. It injects the repository and the activity helper.
     */
    private final class AppsFragmentSubcomponentImpl implements AppsFragmentModule.AppsFragmentSubcomponent {
        private AppsFragmentSubcomponentImpl(AppsFragmentSubcomponentBuilder builder) {}

        /**
         * The fragment map includes AppsFragment itself, so an AppsFragment nested in another
         * AppsFragment can still be injected.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * New dispatcher per injection, wrapping the map above.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        @Override
        public void inject(AppsFragment fragment) {
            injectAppsFragment(fragment);
        }

        /**
         * Child dispatcher first, then the two singletons, in the same order as HomeFragment and
         * PersonalFragment.
         */
        private AppsFragment injectAppsFragment(AppsFragment fragment) {
            FragmentInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
            // Receives the single AppRepository; creating it here on first use also builds its
            // network stack.
            AppsFragmentInjector.injectAppRepository(fragment, AppComponentImpl.this.appRepositoryProvider.get());
            AppsFragmentInjector.injectActivityHelper(fragment, AppComponentImpl.this.activityHelperProvider.get());
            return fragment;
        }
    }

    /**
     * Builder for AppsFragment.
     */
    private final class AppsFragmentSubcomponentBuilder extends AppsFragmentModule.AppsFragmentSubcomponent.Builder {
        private AppsFragment seedInstance;

        @Override
        public AppsFragmentModule.AppsFragmentSubcomponent build() {
            // Fails with IllegalStateException naming AppsFragment if seedInstance was never
            // called.
            if (seedInstance == null) {
                throw new IllegalStateException(AppsFragment.class.getCanonicalName() + " must be set");
            }
            return new AppsFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AppsFragment fragment) {
            // Stores a non-null fragment; a null one is rejected with NullPointerException.
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Subcomponent for PersonalFragment. It is the only fragment here that also receives
     * AppSettings.
     */
    private final class PersonalFragmentSubcomponentImpl implements PersonalFragmentModule.PersonalFragmentSubcomponent {
        /**
         * The builder argument is only used to construct the subcomponent; nothing from it is read
         * here.
         */
        private PersonalFragmentSubcomponentImpl(PersonalFragmentSubcomponentBuilder builder) {}

        /**
         * Six-entry fragment map, rebuilt each time a PersonalFragment is injected.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * Dispatcher handed to the fragment as its child injector.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        @Override
        public void inject(PersonalFragment fragment) {
            injectPersonalFragment(fragment);
        }

        /**
         * Injects the child dispatcher and then three singletons, in the order repository,
         * activity helper, settings.
         */
        private PersonalFragment injectPersonalFragment(PersonalFragment fragment) {
            FragmentInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
            PersonalFragmentInjector.injectAppRepository(fragment, AppComponentImpl.this.appRepositoryProvider.get());
            PersonalFragmentInjector.injectActivityHelper(fragment, AppComponentImpl.this.activityHelperProvider.get());
            // The same AppSettings object also goes to LockSettingsActivity and LoginActivity, so
            // a change made through one is seen by the others.
            PersonalFragmentInjector.injectAppSettings(fragment, AppComponentImpl.this.appSettingsProvider.get());
            return fragment;
        }
    }

    /**
     * Builder for PersonalFragment.
     */
    private final class PersonalFragmentSubcomponentBuilder extends PersonalFragmentModule.PersonalFragmentSubcomponent.Builder {
        private PersonalFragment seedInstance;

        @Override
        public PersonalFragmentModule.PersonalFragmentSubcomponent build() {
            // Refuses to build without a seed, naming PersonalFragment in the
            // IllegalStateException.
            if (seedInstance == null) {
                throw new IllegalStateException(PersonalFragment.class.getCanonicalName() + " must be set");
            }
            return new PersonalFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(PersonalFragment fragment) {
            // A null fragment throws NullPointerException here.
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Subcomponent for HomeFragment. It injects the repository and the activity helper, like
     * AppsFragment.
     */
    private final class HomeFragmentSubcomponentImpl implements HomeFragmentModule.HomeFragmentSubcomponent {
        private HomeFragmentSubcomponentImpl(HomeFragmentSubcomponentBuilder builder) {}

        /**
         * Same six classes as the other maps. A new ImmutableMap is created on each injection, not
         * cached.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * Dispatcher wrapping the map, used by fragments that HomeFragment holds.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        @Override
        public void inject(HomeFragment fragment) {
            injectHomeFragment(fragment);
        }

        /**
         * Child dispatcher, then the repository, then the activity helper.
         */
        private HomeFragment injectHomeFragment(HomeFragment fragment) {
            FragmentInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
            // get() on the DoubleCheck provider is safe to call from any screen; it yields the one
            // shared repository.
            HomeFragmentInjector.injectAppRepository(fragment, AppComponentImpl.this.appRepositoryProvider.get());
            HomeFragmentInjector.injectActivityHelper(fragment, AppComponentImpl.this.activityHelperProvider.get());
            return fragment;
        }
    }

    /**
     * Builder for HomeFragment.
     */
    private final class HomeFragmentSubcomponentBuilder extends HomeFragmentModule.HomeFragmentSubcomponent.Builder {
        private HomeFragment seedInstance;

        @Override
        public HomeFragmentModule.HomeFragmentSubcomponent build() {
            // Throws IllegalStateException with HomeFragment's canonical name when unseeded.
            if (seedInstance == null) {
                throw new IllegalStateException(HomeFragment.class.getCanonicalName() + " must be set");
            }
            return new HomeFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(HomeFragment fragment) {
            // checkNotNull makes a null seed fail immediately.
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Subcomponent for SystemSettingActivity. Like every activity here except the commerce
     * MainActivity, it installs two dispatchers: one for support fragments and one for framework
     * android.app.Fragment.
     */
    private final class SystemSettingActivitySubcomponentImpl implements SystemSettingActivityModule.SystemSettingActivitySubcomponent {
        private SystemSettingActivitySubcomponentImpl(SystemSettingActivitySubcomponentBuilder builder) {}

        /**
         * Support-fragment map, so the six known fragments can be injected when shown inside this
         * activity.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * Dispatcher for support fragments, built anew for each activity instance.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        /**
         * The framework-fragment map is empty, so this dispatcher finds no factory for any
         * android.app.Fragment. Only support fragments can be injected through this activity.
         */
        private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>of());
        }

        @Override
        public void inject(SystemSettingActivity activity) {
            injectSystemSettingActivity(activity);
        }

        /**
         * Both dispatchers go in through BaseDaggerActivityInjector before the activity's own
         * dependencies.
         */
        private SystemSettingActivity injectSystemSettingActivity(SystemSettingActivity activity) {
            BaseDaggerActivityInjector.setSupportFragmentInjector(activity, supportFragmentInjector());
            BaseDaggerActivityInjector.setFragmentInjector(activity, frameworkFragmentInjector());
            // injectSystemSettingDependency is called twice with different argument types: the
            // GestureLockStore here, and the FingerprintLockStore on the next line. Which overload
            // runs is chosen by the static type of each get() result.
            SystemSettingActivityInjector.injectSystemSettingDependency(activity, AppComponentImpl.this.gestureLockStoreProvider.get());
            SystemSettingActivityInjector.injectSystemSettingDependency(activity, AppComponentImpl.this.fingerprintLockStoreProvider.get());
            return activity;
        }
    }

    /**
     * Builder for SystemSettingActivity.
     */
    private final class SystemSettingActivitySubcomponentBuilder extends SystemSettingActivityModule.SystemSettingActivitySubcomponent.Builder {
        private SystemSettingActivity seedInstance;

        @Override
        public SystemSettingActivityModule.SystemSettingActivitySubcomponent build() {
            // Fails with IllegalStateException naming SystemSettingActivity when no activity was
            // seeded.
            if (seedInstance == null) {
                throw new IllegalStateException(SystemSettingActivity.class.getCanonicalName() + " must be set");
            }
            return new SystemSettingActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(SystemSettingActivity activity) {
            // A null activity throws NullPointerException here.
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for ICBCPayActivity. It is the only activity subcomponent here that injects
     * nothing beyond the two fragment dispatchers.
     */
    private final class ICBCPayActivitySubcomponentImpl implements ICBCPayActivityModule.ICBCPayActivitySubcomponent {
        private ICBCPayActivitySubcomponentImpl(ICBCPayActivitySubcomponentBuilder builder) {}

        /**
         * Same six-entry support-fragment map as the other activities.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * Dispatcher for support fragments hosted by this activity.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        /**
         * Empty framework-fragment map, so no android.app.Fragment can be injected through this
         * activity.
         */
        private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>of());
        }

        @Override
        public void inject(ICBCPayActivity activity) {
            injectICBCPayActivity(activity);
        }

        /**
         * Sets only the two dispatchers; no app-wide provider is read, so injecting this activity
         * creates none of the singletons.
         */
        private ICBCPayActivity injectICBCPayActivity(ICBCPayActivity activity) {
            BaseDaggerActivityInjector.setSupportFragmentInjector(activity, supportFragmentInjector());
            BaseDaggerActivityInjector.setFragmentInjector(activity, frameworkFragmentInjector());
            return activity;
        }
    }

    /**
     * Builder for ICBCPayActivity.
     */
    private final class ICBCPayActivitySubcomponentBuilder extends ICBCPayActivityModule.ICBCPayActivitySubcomponent.Builder {
        private ICBCPayActivity seedInstance;

        @Override
        public ICBCPayActivityModule.ICBCPayActivitySubcomponent build() {
            // Throws IllegalStateException with ICBCPayActivity's name when unseeded.
            if (seedInstance == null) {
                throw new IllegalStateException(ICBCPayActivity.class.getCanonicalName() + " must be set");
            }
            return new ICBCPayActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ICBCPayActivity activity) {
            // Null is rejected with NullPointerException.
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for GestureLoginActivity. Apart from the dispatchers, it receives only the
     * FingerprintLockStore.
     */
    private final class GestureLoginActivitySubcomponentImpl implements GestureLoginActivityModule.GestureLoginActivitySubcomponent {
        private GestureLoginActivitySubcomponentImpl(GestureLoginActivitySubcomponentBuilder builder) {}

        /**
         * Support-fragment map with the same six classes.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * Dispatcher for support fragments.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        /**
         * Empty framework-fragment map; no framework fragment has a factory here.
         */
        private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>of());
        }

        @Override
        public void inject(GestureLoginActivity activity) {
            injectGestureLoginActivity(activity);
        }

        /**
         * The dispatchers go in first, then the lock store.
         */
        private GestureLoginActivity injectGestureLoginActivity(GestureLoginActivity activity) {
            BaseDaggerActivityInjector.setSupportFragmentInjector(activity, supportFragmentInjector());
            BaseDaggerActivityInjector.setFragmentInjector(activity, frameworkFragmentInjector());
            // Gets the same FingerprintLockStore instance that the fingerprint dialog and the lock
            // settings screen hold.
            GestureLoginActivityInjector.injectFingerprintLockStore(activity, AppComponentImpl.this.fingerprintLockStoreProvider.get());
            return activity;
        }
    }

    /**
     * Builder for GestureLoginActivity.
     */
    private final class GestureLoginActivitySubcomponentBuilder extends GestureLoginActivityModule.GestureLoginActivitySubcomponent.Builder {
        private GestureLoginActivity seedInstance;

        @Override
        public GestureLoginActivityModule.GestureLoginActivitySubcomponent build() {
            // Reports a missing seed with GestureLoginActivity's canonical name.
            if (seedInstance == null) {
                throw new IllegalStateException(GestureLoginActivity.class.getCanonicalName() + " must be set");
            }
            return new GestureLoginActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(GestureLoginActivity activity) {
            // Null activity fails here with NullPointerException.
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for LockSettingsActivity. It receives both lock stores and AppSettings.
     */
    private final class LockSettingsActivitySubcomponentImpl implements LockSettingsActivityModule.LockSettingsActivitySubcomponent {
        private LockSettingsActivitySubcomponentImpl(LockSettingsActivitySubcomponentBuilder builder) {}

        /**
         * Same six-entry support-fragment map.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * Support-fragment dispatcher for this activity.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        /**
         * Empty framework-fragment map, so only support fragments can be injected through this
         * activity.
         */
        private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>of());
        }

        @Override
        public void inject(LockSettingsActivity activity) {
            injectLockSettingsActivity(activity);
        }

        /**
         * Injects the two dispatchers, then three singletons in the order gesture store,
         * fingerprint store, settings.
         */
        private LockSettingsActivity injectLockSettingsActivity(LockSettingsActivity activity) {
            BaseDaggerActivityInjector.setSupportFragmentInjector(activity, supportFragmentInjector());
            BaseDaggerActivityInjector.setFragmentInjector(activity, frameworkFragmentInjector());
            // Uses the named injectGestureLockStore, unlike SystemSettingActivity, which reaches
            // the same store through an overloaded method.
            LockSettingsActivityInjector.injectGestureLockStore(activity, AppComponentImpl.this.gestureLockStoreProvider.get());
            LockSettingsActivityInjector.injectFingerprintLockStore(activity, AppComponentImpl.this.fingerprintLockStoreProvider.get());
            LockSettingsActivityInjector.injectAppSettings(activity, AppComponentImpl.this.appSettingsProvider.get());
            return activity;
        }
    }

    /**
     * Builder for LockSettingsActivity.
     */
    private final class LockSettingsActivitySubcomponentBuilder extends LockSettingsActivityModule.LockSettingsActivitySubcomponent.Builder {
        private LockSettingsActivity seedInstance;

        @Override
        public LockSettingsActivityModule.LockSettingsActivitySubcomponent build() {
            // IllegalStateException naming LockSettingsActivity when no seed was given.
            if (seedInstance == null) {
                throw new IllegalStateException(LockSettingsActivity.class.getCanonicalName() + " must be set");
            }
            return new LockSettingsActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(LockSettingsActivity activity) {
            // checkNotNull makes a null seed fail immediately.
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for CampusCardActivity. It injects the repository and the activity helper.
     */
    private final class CampusCardActivitySubcomponentImpl implements CampusCardActivityModule.CampusCardActivitySubcomponent {
        private CampusCardActivitySubcomponentImpl(CampusCardActivitySubcomponentBuilder builder) {}

        /**
         * Six-entry support-fragment map.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * Dispatcher for support fragments inside this activity.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        /**
         * Empty framework-fragment map.
         */
        private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>of());
        }

        @Override
        public void inject(CampusCardActivity activity) {
            injectCampusCardActivity(activity);
        }

        /**
         * Dispatchers first, then the repository and the activity helper.
         */
        private CampusCardActivity injectCampusCardActivity(CampusCardActivity activity) {
            BaseDaggerActivityInjector.setSupportFragmentInjector(activity, supportFragmentInjector());
            BaseDaggerActivityInjector.setFragmentInjector(activity, frameworkFragmentInjector());
            // If no other screen has needed the repository yet, this get() creates it along with
            // the HTTP client and Moshi.
            CampusCardActivityInjector.injectAppRepository(activity, AppComponentImpl.this.appRepositoryProvider.get());
            CampusCardActivityInjector.injectActivityHelper(activity, AppComponentImpl.this.activityHelperProvider.get());
            return activity;
        }
    }

    /**
     * Builder for CampusCardActivity.
     */
    private final class CampusCardActivitySubcomponentBuilder extends CampusCardActivityModule.CampusCardActivitySubcomponent.Builder {
        private CampusCardActivity seedInstance;

        @Override
        public CampusCardActivityModule.CampusCardActivitySubcomponent build() {
            // Throws IllegalStateException naming CampusCardActivity if unseeded.
            if (seedInstance == null) {
                throw new IllegalStateException(CampusCardActivity.class.getCanonicalName() + " must be set");
            }
            return new CampusCardActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(CampusCardActivity activity) {
            // Null is rejected with NullPointerException.
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for ManageAppsActivity. Its injector methods are named injectApiService and
     * injectUserManager, but they receive the AppRepository and the ActivityHelper.
     */
    private final class ManageAppsActivitySubcomponentImpl implements ManageAppsActivityModule.ManageAppsActivitySubcomponent {
        private ManageAppsActivitySubcomponentImpl(ManageAppsActivitySubcomponentBuilder builder) {}

        /**
         * Same six-entry support-fragment map.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * Support-fragment dispatcher.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        /**
         * Empty framework-fragment map.
         */
        private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>of());
        }

        @Override
        public void inject(ManageAppsActivity activity) {
            injectManageAppsActivity(activity);
        }

        /**
         * Dispatchers first, then the two singletons.
         */
        private ManageAppsActivity injectManageAppsActivity(ManageAppsActivity activity) {
            BaseDaggerActivityInjector.setSupportFragmentInjector(activity, supportFragmentInjector());
            BaseDaggerActivityInjector.setFragmentInjector(activity, frameworkFragmentInjector());
            // The AppRepository goes in through injectApiService, and the ActivityHelper through
            // injectUserManager on the next line.
            ManageAppsMembersInjector.injectApiService(activity, AppComponentImpl.this.appRepositoryProvider.get());
            ManageAppsMembersInjector.injectUserManager(activity, AppComponentImpl.this.activityHelperProvider.get());
            return activity;
        }
    }

    /**
     * Builder for ManageAppsActivity.
     */
    private final class ManageAppsActivitySubcomponentBuilder extends ManageAppsActivityModule.ManageAppsActivitySubcomponent.Builder {
        private ManageAppsActivity seedInstance;

        @Override
        public ManageAppsActivityModule.ManageAppsActivitySubcomponent build() {
            // Fails with IllegalStateException naming ManageAppsActivity when unseeded.
            if (seedInstance == null) {
                throw new IllegalStateException(ManageAppsActivity.class.getCanonicalName() + " must be set");
            }
            return new ManageAppsActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ManageAppsActivity activity) {
            // A null activity throws NullPointerException.
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for SearchActivity. It uses the same injectApiService and injectUserManager
     * pair as ManageAppsActivity, through SearchMembersInjector.
     */
    private final class SearchActivitySubcomponentImpl implements SearchActivityModule.SearchActivitySubcomponent {
        private SearchActivitySubcomponentImpl(SearchActivitySubcomponentBuilder builder) {}

        /**
         * Same six-entry support-fragment map.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * Support-fragment dispatcher for this activity.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        /**
         * Empty framework-fragment map.
         */
        private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>of());
        }

        @Override
        public void inject(SearchActivity activity) {
            injectSearchActivity(activity);
        }

        /**
         * Dispatchers first, then the repository and the activity helper.
         */
        private SearchActivity injectSearchActivity(SearchActivity activity) {
            BaseDaggerActivityInjector.setSupportFragmentInjector(activity, supportFragmentInjector());
            BaseDaggerActivityInjector.setFragmentInjector(activity, frameworkFragmentInjector());
            // The repository goes in through injectApiService, and the activity helper through
            // injectUserManager.
            SearchMembersInjector.injectApiService(activity, AppComponentImpl.this.appRepositoryProvider.get());
            SearchMembersInjector.injectUserManager(activity, AppComponentImpl.this.activityHelperProvider.get());
            return activity;
        }
    }

    /**
     * Builder for SearchActivity.
     */
    private final class SearchActivitySubcomponentBuilder extends SearchActivityModule.SearchActivitySubcomponent.Builder {
        private SearchActivity seedInstance;

        @Override
        public SearchActivityModule.SearchActivitySubcomponent build() {
            // IllegalStateException naming SearchActivity when no seed was set.
            if (seedInstance == null) {
                throw new IllegalStateException(SearchActivity.class.getCanonicalName() + " must be set");
            }
            return new SearchActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(SearchActivity activity) {
            // Null is rejected with NullPointerException.
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for the app's own MainActivity (com.brameza.xuepay.ui.activity), not the
     * commerce one.
     */
    private final class MainActivitySubcomponentImpl implements MainActivityModule.MainActivitySubcomponent {
        /**
         * The builder is taken only for construction.
         */
        private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {}

        /**
         * Six-entry support-fragment map, so the home, personal, apps and message fragments can be
         * injected inside this activity.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * Dispatcher that resolves those fragments by class.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        /**
         * Empty framework-fragment map.
         */
        private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>of());
        }

        @Override
        public void inject(MainActivity activity) {
            injectMainActivity(activity);
        }

        /**
         * Only the session store (ActivityHelper) is injected besides the fragment dispatchers.
         */
        private MainActivity injectMainActivity(MainActivity activity) {
            // Support dispatcher first, then the framework one.
            BaseDaggerActivityInjector.setSupportFragmentInjector(activity, supportFragmentInjector());
            BaseDaggerActivityInjector.setFragmentInjector(activity, frameworkFragmentInjector());
            // Reading the activity helper here creates it on first use; the repository and HTTP
            // client are not touched.
            MainActivityInjector.injectActivityHelper(activity, AppComponentImpl.this.activityHelperProvider.get());
            return activity;
        }
    }

    /**
     * Builder for the app's own MainActivity.
     */
    private final class MainActivitySubcomponentBuilder extends MainActivityModule.MainActivitySubcomponent.Builder {
        private MainActivity seedInstance;

        @Override
        public MainActivityModule.MainActivitySubcomponent build() {
            // The error names com.brameza.xuepay.ui.activity.MainActivity, which tells it apart
            // from the commerce MainActivity's message.
            if (seedInstance == null) {
                throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
            }
            return new MainActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MainActivity activity) {
            // A null activity throws NullPointerException.
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for brameza.commerce.views.MainActivity. It builds no fragment maps because it
     * sets no fragment injectors.
     */
    private final class CommerceMainActivitySubcomponentImpl implements CommerceMainActivityModule.CommerceMainActivitySubcomponent {
        /**
         * Takes the builder only for construction. Its inject method leaves the activity
         * untouched, so neither the seed nor any root provider is read.
         */
        private CommerceMainActivitySubcomponentImpl(AppComponentImpl.CommerceMainActivitySubcomponentBuilder builder) {}

        // This activity has no members to inject.
        @Override
        public void inject(brameza.commerce.views.MainActivity activity) {}
    }

    /**
     * Builder for the commerce MainActivity. The seed type is fully qualified to keep it apart
     * from the imported MainActivity.
     */
    private final class CommerceMainActivitySubcomponentBuilder extends CommerceMainActivityModule.CommerceMainActivitySubcomponent.Builder {
        private brameza.commerce.views.MainActivity seedInstance;

        @Override
        public CommerceMainActivityModule.CommerceMainActivitySubcomponent build() {
            // Fails with IllegalStateException naming brameza.commerce.views.MainActivity when
            // unseeded.
            if (seedInstance == null) {
                throw new IllegalStateException(brameza.commerce.views.MainActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new CommerceMainActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(brameza.commerce.views.MainActivity activity) {
            // A null activity throws NullPointerException.
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for LoginActivity. It receives the repository, the activity helper and
     * AppSettings.
     */
    private final class LoginActivitySubcomponentImpl implements LoginActivityModule.LoginActivitySubcomponent {
        private LoginActivitySubcomponentImpl(LoginActivitySubcomponentBuilder builder) {}

        /**
         * Same six-entry support-fragment map.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * Support-fragment dispatcher for this activity.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        /**
         * Empty framework-fragment map.
         */
        private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>of());
        }

        @Override
        public void inject(LoginActivity activity) {
            injectLoginActivity(activity);
        }

        /**
         * Dispatchers first, then the three singletons through LoginActivityFieldInjector.
         */
        private LoginActivity injectLoginActivity(LoginActivity activity) {
            BaseDaggerActivityInjector.setSupportFragmentInjector(activity, supportFragmentInjector());
            BaseDaggerActivityInjector.setFragmentInjector(activity, frameworkFragmentInjector());
            // The repository is the shared instance, so any state it holds after login is the same
            // object the other screens receive.
            LoginActivityFieldInjector.injectAppRepository(activity, AppComponentImpl.this.appRepositoryProvider.get());
            LoginActivityFieldInjector.injectActivityHelper(activity, AppComponentImpl.this.activityHelperProvider.get());
            // The same AppSettings object is shared with PersonalFragment and
            // LockSettingsActivity.
            LoginActivityFieldInjector.injectAppSettings(activity, AppComponentImpl.this.appSettingsProvider.get());
            return activity;
        }
    }

    /**
     * Builder for LoginActivity.
     */
    private final class LoginActivitySubcomponentBuilder extends LoginActivityModule.LoginActivitySubcomponent.Builder {
        private LoginActivity seedInstance;

        @Override
        public LoginActivityModule.LoginActivitySubcomponent build() {
            // IllegalStateException naming LoginActivity when no seed was given.
            if (seedInstance == null) {
                throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
            }
            return new LoginActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(LoginActivity activity) {
            // Null is rejected with NullPointerException.
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for SplashActivity. It receives the fingerprint lock store, the repository and
     * the activity helper.
     */
    private final class SplashActivitySubcomponentImpl implements SplashActivityModule.SplashActivitySubcomponent {
        private SplashActivitySubcomponentImpl(SplashActivitySubcomponentBuilder builder) {}

        /**
         * Same six-entry support-fragment map.
         */
        private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorFactories() {
            return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
                    .put(HomeFragment.class, (Provider) AppComponentImpl.this.homeFragmentBuilderProvider)
                    .put(PersonalFragment.class, (Provider) AppComponentImpl.this.personalFragmentBuilderProvider)
                    .put(AppsFragment.class, (Provider) AppComponentImpl.this.appsFragmentBuilderProvider)
                    .put(MessageFragment.class, (Provider) AppComponentImpl.this.messageFragmentBuilderProvider)
                    .put(MessagePageFragment.class, (Provider) AppComponentImpl.this.messagePageFragmentBuilderProvider)
                    .put(FingerprintDialogFragment.class, (Provider) AppComponentImpl.this.fingerprintDialogFragmentBuilderProvider).build();
        }

        /**
         * Support-fragment dispatcher.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorFactories());
        }

        /**
         * Empty framework-fragment map.
         */
        private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                    ImmutableMap.<Class<? extends android.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.app.Fragment>>>of());
        }

        @Override
        public void inject(SplashActivity activity) {
            injectSplashActivity(activity);
        }

        /**
         * Dispatchers first, then the three singletons.
         */
        private SplashActivity injectSplashActivity(SplashActivity activity) {
            BaseDaggerActivityInjector.setSupportFragmentInjector(activity, supportFragmentInjector());
            BaseDaggerActivityInjector.setFragmentInjector(activity, frameworkFragmentInjector());
            // injectSplashDependency is called three times with different argument types. Each
            // call's overload is chosen by the static type of the get() result: the lock store
            // here, then the repository, then the activity helper.
            SplashActivityInjector.injectSplashDependency(activity, AppComponentImpl.this.fingerprintLockStoreProvider.get());
            SplashActivityInjector.injectSplashDependency(activity, AppComponentImpl.this.appRepositoryProvider.get());
            SplashActivityInjector.injectSplashDependency(activity, AppComponentImpl.this.activityHelperProvider.get());
            return activity;
        }
    }

    /**
     * Builder for SplashActivity.
     */
    private final class SplashActivitySubcomponentBuilder extends SplashActivityModule.SplashActivitySubcomponent.Builder {
        private SplashActivity seedInstance;

        @Override
        public SplashActivityModule.SplashActivitySubcomponent build() {
            // Throws IllegalStateException naming SplashActivity when unseeded.
            if (seedInstance == null) {
                throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
            }
            return new SplashActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(SplashActivity activity) {
            // A null activity throws NullPointerException.
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Collects the module and the Application before any component exists. It is static because no
     * outer instance exists yet when it is used.
     */
    private static final class Builder implements XuePayAppComponent.Builder {
        /**
         * Left null until build(). Nothing shown here sets it earlier, so build() supplies a new
         * AppModule.
         */
        private AppModule appModule;
        /**
         * Required input; build() will not proceed without it.
         */
        private Application application;

        /**
         * Calling build() twice reuses the same module and Application but yields two components
         * with separate DoubleCheck providers, so each component would hold its own singletons.
         */
        @Override
        public XuePayAppComponent build() {
            // The module has a default instance; only the application must be supplied.
            if (appModule == null) {
                appModule = new AppModule();
            }
            // The only failure build() can raise: application(...) was never called. The module
            // cannot cause a failure because it gets a default.
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            // The constructor reads appModule and application from this builder while initialize
            // sets up the providers.
            return new AppComponentImpl(this);
        }

        /**
         * Returns this for chaining, as in builder().application(app).build().
         */
        @Override
        public Builder application(Application application) {
            // A null Application fails here with NullPointerException. build() can therefore only
            // fail on an Application that was never set, not on one set to null.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }
    }
}
