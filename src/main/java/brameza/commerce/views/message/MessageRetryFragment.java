package brameza.commerce.views.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import brameza.commerce.R;
import brameza.commerce.views.BaseFragment;

/** Shown when the news columns fail to load; its button posts RetryEvent. */
public class MessageRetryFragment extends BaseFragment {
    public static MessageRetryFragment newInstance() { return new MessageRetryFragment(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_retry_fragment, container, false);
        view.findViewById(R.id.message_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RetryEvent());
            }
        });
        return view;
    }
}
