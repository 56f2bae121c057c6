/*
 * Shows one ViewPager page per entry in moneyTexts, titled from pageTitles, with a charge button
 * whose visibility comes from the matching entry in chargeFlags. Tapping the button charges the
 * adapter's current account through ChargeHelper. All three lists are read by the same index, so
 * pageTitles and chargeFlags need at least as many entries as moneyTexts.
 */
package com.brameza.xuepay.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brameza.xuepay.entity.CardAccount;
import com.brameza.xuepay.util.ChargeHelper;

import java.util.List;

import brameza.commerce.R;

/**
 * 卡详情信息ViewPager适配器
 *
 **/
public class CardAccountPagerAdapter extends PagerAdapter {

  private Context context;
  private List<String> pageTitles;   // 卡详情消费类型
  private List<String> moneyTexts;   // 卡详情对应类型的金额
  private List<Boolean> chargeFlags; // 卡详情对应类型是否可以充值
  private CardAccount account;

  public CardAccountPagerAdapter(Context context, List<String> pageTitles, List<String> moneyTexts, List<Boolean> chargeFlags, CardAccount account) {
    this.context = context;
    this.pageTitles = pageTitles;
    this.moneyTexts = moneyTexts;
    this.chargeFlags = chargeFlags;
    this.account = account;
  }

  /** The account the charge button acts on (the screen's account once it has loaded). */
  public void setAccount(CardAccount account) {
    this.account = account;
  }

  @Override
  public int getCount() {
    return moneyTexts.size();
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_card_property, container, false);
    ((TextView) view.findViewById(R.id.card_money)).setText(moneyTexts.get(position));
    Button chargeBtn = (Button) view.findViewById(R.id.card_charge_btn);
    if (chargeFlags.get(position)) {
      chargeBtn.setVisibility(View.VISIBLE);
      // The lambda reads the account field when the button is tapped, so a later setAccount
      // changes which account is charged. A page inflated while account was null gets no listener
      // until it is rebuilt.
      if(account != null) {
        chargeBtn.setOnClickListener(v -> ChargeHelper.charge(context, account));
      }
    } else {
      // INVISIBLE hides the button but keeps its space in the layout.
      chargeBtn.setVisibility(View.INVISIBLE);
    }
    container.addView(view);
    return view;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    return pageTitles.get(position);
  }

  @Override
  public int getItemPosition(Object object) {
    // Every page reports as changed, so notifyDataSetChanged destroys and re-creates all pages.
    // This is how new texts, flags or a newly set account reach pages that are already shown.
    return POSITION_NONE;
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
    // instantiateItem returns the inflated view itself as the page key, so an identity comparison
    // is enough.
    return view == o;
  }
}
