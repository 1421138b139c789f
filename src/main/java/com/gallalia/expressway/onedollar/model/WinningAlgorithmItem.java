/*
 * One winning algorithm entry: a number, the user name and account, and the order time string.
 */
package com.gallalia.expressway.onedollar.model;

public class WinningAlgorithmItem {
    public long algorithmNum;
    public String userName;
    public String userAccount;
    public String orderTime;
}
