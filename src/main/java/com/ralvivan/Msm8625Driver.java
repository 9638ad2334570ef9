package com.ralvivan;

/**
 * The MSM8625 (ST317, ST907) platform. The SDK gives it no module, peripheral or power logic.
 */
class Msm8625Driver extends PlatformDriver {
}
