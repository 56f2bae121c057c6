package com.brameza.synjonessportsbracelet.api.bean;

import java.util.List;

public class SevendayDataBean extends NormalBean {
    public List<SevendayData> data;

    public static class SevendayData {
        public String date;
        public String totalSportSteps;
        public String sportDistance;
        public String sportTarget;
        public String energyConsume;
        public String totalSleepTime;
        public String deepSleepTime;
        public String shallowSleepTime;
    }
}
