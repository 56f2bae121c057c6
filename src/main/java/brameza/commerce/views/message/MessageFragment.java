/*
 * Shows news items as messages in one child container that switches between a progress fragment, a
 * pager fragment and a retry fragment. Loading starts in onViewCreated. showProgress fills the
 * container, HomeDataRepository.loadNews is called, and its callback posts a SuccessEvent or
 * ErrorEvent on the default EventBus instead of touching views itself. MAIN-thread subscribers
 * then swap in the pager or the retry screen, and a RetryEvent starts the load again. The fragment
 * is subscribed to the bus from view creation until onDestroyView, so results are delivered to it
 * only while its view exists.
 */
package brameza.commerce.views.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brameza.commerce.R;
import brameza.commerce.config.HomeDataRepository;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.model.NewsItemModel;
import brameza.commerce.views.BaseFragment;
import brameza.commerce.views.common.ProgressFragment;

public final class MessageFragment extends BaseFragment {
    public static MessageFragment newInstance() { return new MessageFragment(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Registration comes before loadMessages so a result posted by the load's callback already
        // has this fragment as a receiver.
        EventBus.getDefault().register(this);

        loadMessages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void showProgress() {
        // All three swaps replace the same container, so only one child is shown at a time.
        // commitNow applies the change at once, and AllowingStateLoss keeps it from throwing if
        // state was already saved.
        getChildFragmentManager().beginTransaction()
            .replace(R.id.message_content, ProgressFragment.newInstance(), "TAG_FRAGMENT_PROGRESS")
            .commitNowAllowingStateLoss();
    }

    private void showMessages(ArrayList<MessageEntity> messages) {
        getChildFragmentManager().beginTransaction()
            .replace(R.id.message_content, MessagePagerFragment.newInstance(messages), "TAG_FRAGMENT_MESSAGE_PAGER")
            .commitNowAllowingStateLoss();
    }

    private void showRetry() {
        getChildFragmentManager().beginTransaction()
            .replace(R.id.message_content, MessageRetryFragment.newInstance(), "TAG_FRAGMENT_RETRY")
            .commitNowAllowingStateLoss();
    }

    /**
     * MAIN thread mode brings the view change onto the UI thread, whatever thread the repository
     * callback posted from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(SuccessEvent event) { showMessages(event.messages); }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(ErrorEvent event) { showRetry(); }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRetry(RetryEvent event) { loadMessages(); }

    private void loadMessages() {
        showProgress();
        HomeDataRepository.getInstance().loadNews(new ResultCallback() {
            @Override public void onResult(int primary, int secondary, Object data) {
                // A secondary code of 0 counts as success, and data is then cast unchecked to a
                // list of NewsItemModel. Any other code posts ErrorEvent, which leads to the retry
                // screen.
                if (secondary == 0) {
                    List<NewsItemModel> news = (List<NewsItemModel>)data;
                    EventBus.getDefault().post(new SuccessEvent(toMessageEntities(news)));
                } else EventBus.getDefault().post(new ErrorEvent());
            }
        });
    }

    private static class SuccessEvent {
        final ArrayList<MessageEntity> messages;
        SuccessEvent(ArrayList<MessageEntity> messages) { this.messages = messages; }
    }

    private static class ErrorEvent {}

    /**
     * Copies id, name, ename and url into a MessageEntity for each model, in list order. An empty
     * input gives an empty list, which still goes to the pager.
     */
    private static ArrayList<MessageEntity> toMessageEntities(List<NewsItemModel> models) {
        ArrayList<MessageEntity> messages = new ArrayList<>();

        for (NewsItemModel model : models) {
            messages.add(new MessageEntity(model.id, model.name, model.ename, model.url));
        }

        return messages;
    }
}
