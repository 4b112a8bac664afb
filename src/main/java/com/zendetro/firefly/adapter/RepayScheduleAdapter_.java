/*
 * Final RepayScheduleAdapter subclass created only through getInstance_, which stores the Context
 * in context_; rebind swaps that Context and reruns the empty init_.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;

public final class RepayScheduleAdapter_ extends RepayScheduleAdapter {
  private Context context_;

  private RepayScheduleAdapter_(Context context) {
    super(context);
    context_ = context;
    init_();
  }

  public static RepayScheduleAdapter_ getInstance_(Context context) {
    return new RepayScheduleAdapter_(context);
  }

  /**
   * rootFragment is ignored; this just delegates to the one-argument factory.
   */
  public static RepayScheduleAdapter_ getInstance_(Context context, Object rootFragment) {
      return getInstance_(context);
  }

  private void init_() {

  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
