/*
 * Shows one paged message list for the page id given to newInstance, with pull-to-refresh and
 * load-more. The first page is fetched with a minimum one-second wait and cached in preferences
 * under "msg" plus the page id. Refresh fetches page 1 again without the wait, and load-more
 * appends the page pageIndex points at, then advances it. When the list is empty at view creation,
 * the cached first page is shown through the same handler refresh uses. The rows and pageIndex are
 * saved in instance state so a recreated view can skip the network load.
 */
package com.brameza.xuepay.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brameza.xuepay.app.BaseDaggerFragment;
import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.entity.NewsResponse;
import com.brameza.xuepay.entity.ObjMessage;
import com.brameza.xuepay.ui.adapter.MessageAdapter;
import com.brameza.xuepay.ui.widget.status.StatusLayout;
import com.brameza.xuepay.util.ActivityHelper;

import brameza.commerce.R;
import brameza.commerce.utils.PrefsHelper;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessagePageFragment extends BaseDaggerFragment {

  @BindView(R.id.message_page_refresh_layout)
  SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.message_page_messages)
  RecyclerView mMessagesView;
  @BindView(R.id.message_page_status_layout)
  StatusLayout mStatusView;

  AppRepository apiService;
  ActivityHelper session;

  private MessageAdapter messageAdapter;
  private Unbinder unbinder;
  private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  private String pageId;
  /**
   * Number of the next page to request. It becomes 2 once page 1 is shown and rises by one for
   * each non-empty load-more page.
   */
  private int pageIndex = 1;

  /**
   * The id travels in the arguments bundle under "PID" so it survives system recreation of the
   * fragment; onCreate reads it back.
   */
  public static MessagePageFragment newInstance(@NonNull String pid) {
    final Bundle args = new Bundle();
    args.putString("PID", pid);
    final MessagePageFragment fragment = new MessagePageFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageId = getArguments().getString("PID");
    // Created in onCreate rather than with the view, so the adapter and its rows outlive a
    // destroyed and recreated view.
    messageAdapter = new MessageAdapter();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.xp_fragment_message_page, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);

    // setting for RecyclerView
    Context context = view.getContext();
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    mMessagesView.setLayoutManager(layoutManager);
    mMessagesView.setAdapter(messageAdapter);
    mRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> refreshMessages());
    mRefreshLayout.setOnLoadmoreListener((OnLoadmoreListener) refreshLayout -> loadMoreMessages());

    // Restores the next page number (default 1) and the saved rows. When no rows were saved, page
    // 1 is fetched as on a fresh start.
    if (savedInstanceState != null) {
      pageIndex = savedInstanceState.getInt("INDEX", 1);
      ArrayList<ObjMessage> messages = savedInstanceState.getParcelableArrayList("MESSAGES");
      if (messages == null || messages.isEmpty()) {
        loadFirstPage();
      } else {
        messageAdapter.replaceMessages(messages);
      }
    } else {
      loadFirstPage();
    }

    // Load cache
    if (isAdapterEmpty()) {
      // loadFirstPage is still inside its one-second wait here, so the adapter is empty unless
      // rows were restored, and the cached first page fills the gap. When the cache returns null,
      // Maybe.fromCallable completes without an item and no handler runs.
      subscribe(Maybe.fromCallable(() -> getCachedMessages()).toObservable());
    }

  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only a non-empty list is saved, copied into an ArrayList because the bundle needs one. An
    // empty list leaves "MESSAGES" out, so restoring fetches page 1 again.
    outState.putInt("INDEX", pageIndex);
    List<ObjMessage> messages = messageAdapter.getMessages();
    if (messages != null && !messages.isEmpty()) {
      ArrayList<ObjMessage> tem = new ArrayList<>(messages);
      outState.putParcelableArrayList("MESSAGES", tem);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Requests are disposed before unbinding so no late result reaches released views.
    disposables.clear();
    unbinder.unbind();
  }

  /**
   * Resets pageIndex to 1 and shows the loading state. zip waits for the timer's single tick and
   * the network response, and keeps only the response. A 300 ms reply therefore shows at about
   * 1000 ms, and a 1500 ms reply at about 1500 ms. A response is cached under "msg" plus pageId,
   * and a failed request is replaced by that cached copy.
   */
  public void loadFirstPage() {
    mStatusView.showLoading(getPrimaryColor());
    pageIndex = 1;
    final String token = session.getToken();

    // Load logic with min loading time, 1s
    final Observable<Long> loadMinTime =
        Observable.timer(1000L, TimeUnit.MILLISECONDS);

    disposables.add(
        Observable.zip(
            loadMinTime, // including loading first page must be wait 1s
            apiService.fetchPageMessages(token, pageId, pageIndex, 20),
            (o1, n) -> n // 返回后一个
        ).doOnNext(new Consumer<NewsResponse>() {
          @Override
          public void accept(NewsResponse newsResponse) throws Exception {
            cacheResponse(newsResponse);
          }

          public void cacheResponse(NewsResponse newsResponse) throws Exception {
            PrefsHelper.putObject("msg" + pageId, newsResponse);
          }
        })
        .onErrorReturn(new Function<Throwable, NewsResponse>() {
          @Override
          public NewsResponse apply(Throwable throwable) throws Exception {
            return fallback(throwable);
          }

          public NewsResponse fallback(Throwable throwable) throws Exception {
            return PrefsHelper.getObject("msg" + pageId, NewsResponse.class);
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            /* onNext */
            (NewsResponse newsResponse) -> {
              // Success with rows replaces the list and shows content, success with no rows shows
              // the empty state, and an unsuccessful response shows the error state. Each retry
              // calls loadFirstPage.
              if (newsResponse.isSuccess()) {
                final List<ObjMessage> messages = newsResponse.getMessages();
                if (messages.isEmpty()) {
                    mStatusView.showEmpty(getPrimaryColor(), v -> loadFirstPage());
                } else {
                  messageAdapter.replaceMessages(messages);
                  // The list now holds page 1, whether or not the cached page came first.
                  pageIndex = 2;
                  mStatusView.showContent();
                }
              } else {
                mStatusView.showError(getPrimaryColor(), v -> loadFirstPage());
              }
            },
             /* onError */
            (Throwable throwable) -> {
              timber.log.Timber.e(throwable);
              mStatusView.showError(getPrimaryColor(), v -> loadFirstPage());
            })
    );
  }

  /**
   * Pull-to-refresh fetches page 1 (20 rows) with neither the one-second wait nor the loading
   * state. It caches and falls back the same way as loadFirstPage, and subscribe ends the refresh
   * animation.
   */
  public void refreshMessages() {
    pageIndex = 1;
    final String token = session.getToken();
    subscribe(
        apiService.fetchPageMessages(token, pageId, pageIndex, 20)
            .doOnNext(new Consumer<NewsResponse>() {
              @Override
              public void accept(NewsResponse newsResponse) throws Exception {
                cacheResponse(newsResponse);
              }

              public void cacheResponse(NewsResponse newsResponse) throws Exception {
                PrefsHelper.putObject("msg" + pageId, newsResponse);
              }
            })
            .onErrorReturn(new Function<Throwable, NewsResponse>() {
              @Override
              public NewsResponse apply(Throwable throwable) throws Exception {
                return fallback(throwable);
              }

              public NewsResponse fallback(Throwable throwable) throws Exception {
                return PrefsHelper.getObject("msg" + pageId, NewsResponse.class);
              }
            }));
  }

  // Shows a result from the cache or from a pull-to-refresh
  private void subscribe(Observable<NewsResponse> observable) {
    disposables.add(
        observable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
              /* <onNext> */
              (NewsResponse newsResponse) -> {
                // Runs for every result, including the cached page read at view creation.
                mRefreshLayout.finishRefresh();
                if (newsResponse.isSuccess()) {
                  final List<ObjMessage> messages = newsResponse.getMessages();
                  if (messages.isEmpty()) {
                    mStatusView.showEmpty(getPrimaryColor(), v -> loadFirstPage());
                  } else {
                    // Unlike loadFirstPage, this path does not call showContent, so the status
                    // layout keeps whatever state it already had.
                    messageAdapter.replaceMessages(messages);
                    // The list now holds page 1 (cached or refreshed), whatever loadFirstPage did.
                    pageIndex = 2;
                  }
                } else {
                  mStatusView.showError(getPrimaryColor(), v -> loadFirstPage());
                }
              },
              /* onError */
              (Throwable throwable) -> {
                timber.log.Timber.e(throwable);
                mRefreshLayout.finishRefresh();
                mStatusView.showError(getPrimaryColor(), v -> loadFirstPage());
              }
            )
    );
  }

  // get cache for first page
  private NewsResponse getCachedMessages() {
    // Uses the same key that loadFirstPage and refreshMessages write.
    return PrefsHelper.getObject("msg" + pageId, NewsResponse.class);
  }

  /**
   * Requests page pageIndex with 20 rows and neither caches nor falls back. For example, after
   * page 1, pageIndex is 2: a non-empty reply appends rows and sets it to 3, while an empty reply
   * leaves it at 2. Failures end load-more as failed when rows are shown and show the error state
   * when the list is empty.
   */
  public void loadMoreMessages() {
    final String token = session.getToken();
    disposables.add(
        apiService.fetchPageMessages(token, pageId, pageIndex, 20)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
              /* onNext */
              (NewsResponse newsResponse) -> {
                if (newsResponse.isSuccess()) {
                  final List<ObjMessage> messages = newsResponse.getMessages();
                  if (messages.isEmpty()) {
                    if (isAdapterEmpty()) {
                        mStatusView.showEmpty(getPrimaryColor(), v -> loadFirstPage());
                    } else {
                        // An empty page with rows already shown ends load-more as successful.
                        // pageIndex stays put, so the next pull asks for the same page again.
                        mRefreshLayout.finishLoadmore();
                    }
                  } else {
                    messageAdapter.addMessages(messages);
                    pageIndex++;
                    mRefreshLayout.finishLoadmore();
                  }
                } else {
                  if (messageAdapter.getItemCount() == 0) {
                      mStatusView.showError(getPrimaryColor(), v -> loadFirstPage());
                  } else {
                      mRefreshLayout.finishLoadmore(false);
                  }
                }
              },
            /* onError */
            (Throwable throwable) -> {
              timber.log.Timber.e(throwable);
              if (isAdapterEmpty()) {
                mStatusView.showError(getPrimaryColor(), v -> loadFirstPage());
              } else {
                  mRefreshLayout.finishLoadmore(false);
              }
            }
          )
    );
  }

  /**
   * Whether the list has no rows decides between the full-screen status views and the load-more
   * footer, and whether the cache is read at view creation.
   */
  private boolean isAdapterEmpty() {
    return messageAdapter.getItemCount() == 0;
  }

}
