/*
 * Connects ButterKnife to MessageFragment: bind creates a MessageFragmentBinder for the target,
 * and that object is the Unbinder handed back to the caller.
 */
package com.brameza.xuepay.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands binding for MessageFragment to MessageFragmentBinder.
 */
public final class MessageFragment_ViewBinder implements ViewBinder<MessageFragment> {
  @Override
  public Unbinder bind(Finder finder, MessageFragment target, Object source) {
    return new MessageFragmentBinder<>(target, finder, source);
  }
}
