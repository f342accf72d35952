package com.app.model.response;

/**
 * Describes how a say-hello is paid for. payType picks a normal (0) or super (1) greeting,
 * tokenNum gives the coins spent and helloNumber the count of super greetings. All three fields
 * read 0 when unset, which matches the normal-greeting value.
 */
public class GetSuperSayHelloTypeResponse
{
    //金币；0普通打招呼，1超级打招呼
    private int payType;

    //消耗的金币数
    private int tokenNum;

    //超级打招呼的个数
    private int helloNumber;

    public int getPayType()
    {
        return payType;
    }

    public void setPayType(int payType)
    {
        this.payType = payType;
    }

    public int getTokenNum()
    {
        return tokenNum;
    }

    public void setTokenNum(int tokenNum)
    {
        this.tokenNum = tokenNum;
    }

    public int getHelloNumber()
    {
        return helloNumber;
    }

    public void setHelloNumber(int helloNumber)
    {
        this.helloNumber = helloNumber;
    }
}
