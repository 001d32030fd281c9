package com.zt.base.widget.tab.lottie;

public class ZtLottieImageView {
}
