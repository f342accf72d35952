/*
 * Holds a limit flag, a message text, a UserBase, and the type, text, image URL and voice URL of a
 * first message. It implements Android's Parcelable so it can be passed between components.
 * writeToParcel and the Parcel constructor must list fields in the same order, because a Parcel is
 * read back by position.
 */
package com.app.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.model.UserBase;

public class PickupBottleResponse implements Parcelable {

    /**
     * Android looks this static field up by name when unparcelling. createFromParcel hands the
     * Parcel to the protected constructor, and newArray only allocates an empty array of the given
     * size.
     */
    public static final Creator<PickupBottleResponse> CREATOR = new Creator<PickupBottleResponse>() {
        @Override
        public PickupBottleResponse createFromParcel(Parcel source) {
            return new PickupBottleResponse(source);
        }

        @Override
        public PickupBottleResponse[] newArray(int size) {
            return new PickupBottleResponse[size];
        }
    };

    //漂流瓶匿名聊天时需要的对象
    private int isLimit;
    private UserBase userBase;
    private String msg;

    //第一条消息
    private int messType;
    private String content;
    private String imageUrl;
    private String voiceUrl;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public int getMessType() {
        return messType;
    }

    public void setMessType(int messType) {
        this.messType = messType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isLimit);
        // userBase is written with Java serialization, which compiles only because UserBase is
        // Serializable; the constructor casts the result back.
        dest.writeSerializable(this.userBase);
        dest.writeInt(this.messType);
        dest.writeString(this.content);
        dest.writeString(this.imageUrl);
        dest.writeString(this.voiceUrl);
    }

    /**
     * Leaves ints at 0 and references null, so an instance can be built through setters.
     */
    public PickupBottleResponse() {
    }

    protected PickupBottleResponse(Parcel in) {
        this.isLimit = in.readInt();
        this.userBase = (UserBase) in.readSerializable();
        this.messType = in.readInt();
        this.content = in.readString();
        this.imageUrl = in.readString();
        this.voiceUrl = in.readString();
    }
}
