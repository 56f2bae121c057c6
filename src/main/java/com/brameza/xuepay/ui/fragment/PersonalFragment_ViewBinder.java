/*
 * Connects ButterKnife to PersonalFragment: bind creates a PersonalFragmentBinder for the target
 * and returns it as the Unbinder.
 */
package com.brameza.xuepay.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands binding for PersonalFragment to PersonalFragmentBinder.
 */
public final class PersonalFragment_ViewBinder implements ViewBinder<PersonalFragment> {
  @Override
  public Unbinder bind(Finder finder, PersonalFragment target, Object source) {
    return new PersonalFragmentBinder<>(target, finder, source);
  }
}
