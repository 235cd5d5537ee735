package cn.com.galvovex.utilities;

/**
 * One warning or error of a RIP job: its queue (0 RIP, else trap), ID and text.
 */
public class JobMessage {

    private int nMsgQue;
    private long lMsgID;
    private String strMsg;

    public JobMessage(int msgQue, long msgID, String msg) {
        nMsgQue = msgQue;
        lMsgID = msgID;
        strMsg = msg;
    }

    public int getMsgQue() {
        return nMsgQue;
    }

    public long getMsgID() {
        return lMsgID;
    }

    public String getMsg() {
        return strMsg;
    }
}
