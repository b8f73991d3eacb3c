// Stand-in for the Umeng update SDK (com.umeng.update.UpdateResponse): the description of an available update.
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
    public String version;
    public String updateLog;
}
