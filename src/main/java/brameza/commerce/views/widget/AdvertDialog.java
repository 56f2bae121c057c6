package brameza.commerce.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import java.util.List;

import brameza.commerce.model.AdvertInfo;
import brameza.commerce.views.adapter.UltraPagerAdapter;

/** The adverts MainActivity shows on start, paged (UltraPagerAdapter); a tap on an advert closes it. */
public class AdvertDialog extends Dialog {
    private final List<AdvertInfo> adverts;

    public AdvertDialog(Context context, List<AdvertInfo> adverts) {
        super(context);
        this.adverts = adverts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        UltraPagerAdapter adapter = new UltraPagerAdapter(getContext(), adverts);
        adapter.setClickListener(new UltraPagerAdapter.OnAdvertClickListener() {
            @Override
            public void onAdvertClick(View v) {
                dismiss();
            }
        });
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(adapter);
        setContentView(pager);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
