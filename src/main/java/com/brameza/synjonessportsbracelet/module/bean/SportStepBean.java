package com.brameza.synjonessportsbracelet.module.bean;

/** One day of steps as the server's batch upload takes it. */
public class SportStepBean {
    public String sportDate;
    public int sportSteps;
    public float sportDistance;
    public float energyConsume;
}
