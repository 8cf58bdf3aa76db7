package com.tendcloud.tenddata;

/** Part of the TalkingData replacement (see TCAgent): kinds of account. */
public class TDAccount {
    public enum AccountType {
        REGISTERED, WEIXIN
    }
}
