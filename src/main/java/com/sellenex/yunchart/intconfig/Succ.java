/*
 * Two-method callback interface; FriRequestActivity implements it and passes itself to its list
 * adapter.
 */
package com.sellenex.yunchart.intconfig;

public interface Succ {
  void shachusucc();
  void succfu();
}
