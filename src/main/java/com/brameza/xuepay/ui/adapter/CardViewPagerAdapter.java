/*
 * Builds one banner page per CardInfo, showing the card's name, validity, type, number and status
 * over a fixed background image. Tapping the QR image on any page runs the same authorization
 * check. Depending on AppState and the session token, that check shows an error toast, opens the
 * login screen or opens the auth-code screen.
 */
package com.brameza.xuepay.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brameza.xuepay.entity.CardInfo;
import com.brameza.xuepay.ui.LoginActivity;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.config.AppState;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.utils.ToastUtils2;
import brameza.commerce.views.auth_code.AuthCodeActivity;

/**
 * 卡信息ViewPager适配器
 *
 **/
public class CardViewPagerAdapter extends PagerAdapter {


  /**
   * Held by reference; getCount reads the list's current size.
   */
  private List<CardInfo> cards;
  private Context context;

  public CardViewPagerAdapter(Context context, List<CardInfo> cards) {
    this.cards = cards;
    this.context = context;
  }

  @Override
  public int getCount() {
    return cards.size();
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_card_banner, container, false);
    TextView cardName = (TextView) view.findViewById(R.id.card_name);
    TextView cardLimit = (TextView) view.findViewById(R.id.card_limit);
    TextView cardType = (TextView) view.findViewById(R.id.card_type);
    TextView cardSno = (TextView) view.findViewById(R.id.card_sno);
    TextView cardStatus = (TextView) view.findViewById(R.id.card_status);
    ImageView cardQr = (ImageView) view.findViewById(R.id.card_qr);
    ImageView cardBg = (ImageView) view.findViewById(R.id.card_avatar);

    /** 设置卡背景 */
    Glide.with(context).load(R.drawable.bg).into(cardBg);

    /** 设置卡信息详情 */
    cardName.setText("姓名：" + cards.get(position).getName());
    cardLimit.setText("有效期：" + cards.get(position).getValidity());
    cardType.setText(cards.get(position).getType());
    cardSno.setText("学工号：" + cards.get(position).getSno());
    cardStatus.setText("卡状态：" + cards.get(position).getStatus());
    // The listener does not use position, so every card starts the same flow.
    cardQr.setOnClickListener(v -> startAuthFlow());

    container.addView(view);
    return view;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    // Removes the view that instantiateItem added and returned as the page key.
    container.removeView((View) object);
  }

  /**
   *   请求认证码
   *   未授权时提示错误；
   *   已授权时，token为"0"则先跳到登录界面，否则直接到认证码界面
   */
  private void startAuthFlow() {
    if (AppState.isAuthorized()) {
      // equals is called on the token, so getToken() must return a non-null value whenever the app
      // is authorized.
      if (UserSessionManager.getInstance().getToken().equals("0")) {
        context.startActivity(new Intent(context, LoginActivity.class));
      } else {
        context.startActivity(new Intent(context, AuthCodeActivity.class));
      }
    } else {
      ToastUtils2.show(context, R.string.err_unauthed);
    }
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
    // There is no getItemPosition override, so PagerAdapter's default keeps existing pages on
    // notifyDataSetChanged. Changed card data appears only on pages created afterwards.
    return view == o;
  }
}
