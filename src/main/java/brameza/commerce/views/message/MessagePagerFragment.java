/*
 * Shows messages in a tabbed pager. newInstance puts the list into the fragment's arguments as a
 * parcelable ArrayList, onCreate reads it back, and onViewCreated hands it to MessagePagerAdapter2
 * once the views are bound. TabLayout then builds its tabs from the pager. The ButterKnife
 * Unbinder is kept so the bound views are released in onDestroyView.
 */
package brameza.commerce.views.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.views.BaseFragment;
import brameza.commerce.views.widget.NonScrollableViewPager;

public final class MessagePagerFragment extends BaseFragment {
    @BindView(R.id.message_pager) NonScrollableViewPager pagerView;
    @BindView(R.id.message_tabs) TabLayout tabView;

    private List<MessageEntity> messages;
    private Unbinder unbinder;

    public static MessagePagerFragment newInstance(ArrayList<MessageEntity> messages) {
        Bundle arg = new Bundle();
        // The key "TAG_MESSAGES" must match the one read in onCreate. Because the list lives in
        // the arguments Bundle, it is restored when the system recreates the fragment.
        arg.putParcelableArrayList("TAG_MESSAGES", messages);

        MessagePagerFragment fragment = new MessagePagerFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // The list is read in onCreate, so it is set before onViewCreated builds the adapter from
        // it.
        messages = getArguments().getParcelableArrayList("TAG_MESSAGES");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sState) {
        return inflater.inflate(R.layout.message_pager_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // The child fragment manager ties the pager's page fragments to this fragment's lifecycle
        // instead of the activity's.
        MessagePagerAdapter2 pagerAdapter = new MessagePagerAdapter2(getChildFragmentManager(), messages);
        pagerView.setAdapter(pagerAdapter);
        pagerView.setScrollable(true);
        // Called after setAdapter so the tabs are created from the adapter's pages.
        tabView.setupWithViewPager(pagerView);
        tabView.setBackgroundColor(getPrimaryColor());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onViewCreated. The unbinder is only set there, so this
        // depends on onViewCreated having run.
        unbinder.unbind();
    }
}
