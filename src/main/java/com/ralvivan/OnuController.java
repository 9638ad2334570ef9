package com.ralvivan;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * ONU 能力接口
 */
public interface OnuController extends OnuStatusQuery {

  /** 发送请求 */
  void send(HeartbeatRequest request);

  /** ONU模块是否支持 */
  boolean isSupported() throws IOException;

  /** ONU 是否已就绪 */
  boolean isReady() throws IOException, TimeoutException;

  /** ONU 是否忙 */
  boolean isBusy() throws IOException;

  /** 是否出现错误 */
  boolean hasError() throws IOException, TimeoutException;

  /** 是否超时 */
  boolean isTimedOut() throws IOException, TimeoutException;

  /** 控制器是否已连接 */
  boolean isConnected();
}
