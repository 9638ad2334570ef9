package com.ralvivan;

/**
 * The MSM8916 (ST327 and own-brand devices of unknown model) platform. The SDK gives it no module, peripheral or power logic.
 */
class Msm8916Driver extends PlatformDriver {
}
