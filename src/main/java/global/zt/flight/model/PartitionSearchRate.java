package global.zt.flight.model;

import java.io.Serializable;

/**
 * How far an international search is: the share done (0-100), seconds until asking again (0 when
 * done) and the token to ask with.
 */
public class PartitionSearchRate implements Serializable {

    private static final long serialVersionUID = 1L;

    private int processBar;
    private int timeline;
    private String partitionSearchToken;

    public int getProcessBar() {
        return processBar;
    }

    public void setProcessBar(int processBar) {
        this.processBar = processBar;
    }

    public int getTimeline() {
        return timeline;
    }

    public void setTimeline(int timeline) {
        this.timeline = timeline;
    }

    public String getPartitionSearchToken() {
        return partitionSearchToken;
    }

    public void setPartitionSearchToken(String partitionSearchToken) {
        this.partitionSearchToken = partitionSearchToken;
    }
}
