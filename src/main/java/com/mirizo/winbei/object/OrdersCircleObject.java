/*
 * Carries the fields of an order for a room. These are the user, the room id and show URL, client
 * info, a Coupon int, a reason, and an optional expiration period given as a duration, a duration
 * type code and a flag. Jackson fills and reads it through the annotated fields and ignores
 * unknown keys. Every member is a plain accessor, and no method checks or derives a value.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrdersCircleObject implements Serializable {
    private static final long serialVersionUID = 1L;
    @JsonProperty(value = "ClientInfo")
    private ClientInfoObject clientInfo;
    @JsonProperty(value = "Coupon")
    private int coupon;
    @JsonProperty(value = "ExpirationDuration")
    private int expirationDuration;
    @JsonProperty(value = "ExpirationDurationType")
    private int expirationDurationType;
    /**
     * The flag, ExpirationDuration and ExpirationDurationType are stored independently. Nothing
     * here sets or clears the other two when the flag changes, so read the flag before trusting
     * the duration.
     */
    @JsonProperty(value = "HasExpirationDuration")
    private boolean hasExpirationDuration;
    @JsonProperty(value = "Reason")
    private String reason;
    @JsonProperty(value = "RoomId")
    private int roomId;
    /**
     * Stored as given; no URL checking or parsing happens here.
     */
    @JsonProperty(value = "RoomShowUrl")
    private String roomShowUrl;
    @JsonProperty(value = "UserId")
    private int userId;

    /**
     * Static, so Jackson does not treat it as a property getter and it adds no key to the JSON.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public ClientInfoObject getClientInfo() {
        return this.clientInfo;
    }

    public int getCoupon() {
        return this.coupon;
    }

    public int getExpirationDuration() {
        return this.expirationDuration;
    }

    public int getExpirationDurationType() {
        return this.expirationDurationType;
    }

    public String getReason() {
        return this.reason;
    }

    public int getRoomId() {
        return this.roomId;
    }

    public String getRoomShowUrl() {
        return this.roomShowUrl;
    }

    public int getUserId() {
        return this.userId;
    }

    public boolean isHasExpirationDuration() {
        return this.hasExpirationDuration;
    }

    public void setClientInfo(ClientInfoObject clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public void setExpirationDuration(int expirationDuration) {
        this.expirationDuration = expirationDuration;
    }

    public void setExpirationDurationType(int expirationDurationType) {
        this.expirationDurationType = expirationDurationType;
    }

    public void setHasExpirationDuration(boolean hasExpirationDuration) {
        this.hasExpirationDuration = hasExpirationDuration;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomShowUrl(String roomShowUrl) {
        this.roomShowUrl = roomShowUrl;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
