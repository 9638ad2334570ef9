package com.ralvivan;

/**
 * The MSM7627 (ST306B, ST307) platform. The SDK gives it no module, peripheral or power logic.
 */
class Msm7627Driver extends PlatformDriver {
}
