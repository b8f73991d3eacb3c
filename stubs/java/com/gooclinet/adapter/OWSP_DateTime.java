// Stands in for the vendor SDK's date-time record (GooLink SDK), as sent in record search and playback.
package com.gooclinet.adapter;

import java.io.Serializable;

public class OWSP_DateTime implements Serializable {
    private static final long serialVersionUID = 1L;
    public int m_year;
    public int m_month;
    public int m_day;
    public int m_hour;
    public int m_minute;
    public int m_second;
    public int m_microsecond;

    public OWSP_DateTime() {
    }
}
