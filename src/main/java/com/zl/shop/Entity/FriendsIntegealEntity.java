/*
 * Holds three strings for friend, consumption and reward figures, with plain accessors; no
 * toString is declared, so printing shows only the class name and hash.
 */
package com.zl.shop.Entity;

public class FriendsIntegealEntity {
    private String friends;//好友
    private String consumption;//消费
    private String reward;//奖励

    public String getFriends() {
        return friends;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
