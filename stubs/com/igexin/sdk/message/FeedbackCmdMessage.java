// Stand-in for the Getui push SDK (com.igexin.sdk): the result of a feedback message.
package com.igexin.sdk.message;

public class FeedbackCmdMessage extends GTCmdMessage {

    private String taskId;
    private String actionId;
    private String result;
    private long timeStamp;
    private String clientId;

    public FeedbackCmdMessage(String appid, int action, String taskId, String actionId, String result, long timeStamp,
            String clientId) {
        super(appid, action);
        this.taskId = taskId;
        this.actionId = actionId;
        this.result = result;
        this.timeStamp = timeStamp;
        this.clientId = clientId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getResult() {
        return result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getClientId() {
        return clientId;
    }
}
