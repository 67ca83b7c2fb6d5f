/*
 * Pairs a name with an int time for one concentration record. The only constructor sets both, the
 * setters can change them later, and nothing checks the time value.
 */
package com.galrarel.pomodoro.entity;

public class Concentrationentity {
    //专注线的实体类
    String concentrationname;
    int concentrationtime;

    public Concentrationentity(String concentrationname, int concentrationtime) {
        this.concentrationname = concentrationname;
        this.concentrationtime = concentrationtime;
    }

    public String getConcentrationname() {
        return concentrationname;
    }

    public void setConcentrationname(String concentrationname) {
        this.concentrationname = concentrationname;
    }

    public int getConcentrationtime() {
        return concentrationtime;
    }

    public void setConcentrationtime(int concentrationtime) {
        this.concentrationtime = concentrationtime;
    }
}
