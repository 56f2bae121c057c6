/*
 * Connects ButterKnife to MessagePageFragment: bind creates a MessagePageFragmentBinder for the
 * target and returns it as the Unbinder.
 */
package com.brameza.xuepay.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands binding for MessagePageFragment to MessagePageFragmentBinder.
 */
public final class MessagePageFragment_ViewBinder implements ViewBinder<MessagePageFragment> {
  @Override
  public Unbinder bind(Finder finder, MessagePageFragment target, Object source) {
    return new MessagePageFragmentBinder<>(target, finder, source);
  }
}
