/*
 * Read-only amount for one transaction type, kept as a string.
 */
package com.melveren.cloudpiano.bean;

/**
 * 钱包各类交易的金额
 */
public class TransactTypeBean {

    private String transactAmount;

    public String getTransactAmount() {
        return transactAmount;
    }
}
