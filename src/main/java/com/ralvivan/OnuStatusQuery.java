package com.ralvivan;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * ONU 状态查询接口
 *
 */
public interface OnuStatusQuery {

  /**
   * 电源是否已打开
   */
  boolean isPowerOn() throws IOException, TimeoutException;

  /**
   * 网口是否已Link up
   */
  boolean isLinkUp() throws IOException, TimeoutException;

  /**
   * ONU 在线状态
   */
  boolean isOnuOnline() throws IOException, TimeoutException;

  /**
   * ONU 是否注册
   */
  boolean isRegistered() throws IOException, TimeoutException;

  /**
   * 激光发射器是否已开启
   */
  boolean isLaserOn() throws IOException, TimeoutException;

  /**
   * 告警灯是否已开启
   */
  boolean isAlarmActive() throws IOException, TimeoutException;

  /**
   * LOS（光信号丢失）是否触发
   */
  boolean isLosDetected() throws IOException, TimeoutException;

  /**
   * 掉电告警灯是否已开启
   */
  boolean isDyingGasp() throws IOException, TimeoutException;

  /** ONU 认证是否通过 */
  boolean isAuthOk() throws IOException, TimeoutException;

  /** MAC 地址是否已获取 */
  boolean isMacValid() throws IOException, TimeoutException;

  /** 是否已发送 */
  boolean isTxEnabled() throws IOException, TimeoutException;

  /** 是否能接受 */
  boolean isRxEnabled() throws IOException, TimeoutException;

  /** ONU 是否已配置 */
  boolean isConfigured() throws IOException, TimeoutException;

  /** 是否已复位 */
  boolean isReset() throws IOException, TimeoutException;
}
