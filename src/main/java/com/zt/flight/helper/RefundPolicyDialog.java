package com.zt.flight.helper;

public class RefundPolicyDialog {
}
