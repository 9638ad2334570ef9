package com.ralvivan;

import java.util.List;

/**
 * 列表数据回调
 */
public interface ListListener {
  /**
   * 获取数据成功
   *
   * @param info 列表数据
   */
  void onListReceived(List<SystemOperator.OnuInfo> info);
}
