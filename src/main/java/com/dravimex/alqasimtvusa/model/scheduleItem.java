/*
 * Plain holder for one schedule row, filled through setters and read through getters, with no
 * checks.
 */
package com.dravimex.alqasimtvusa.model;

/**
 * One row of the schedule.
 */
public class scheduleItem {
    /**
     * All five values are strings, date and time included; schedule_id has a setter but no getter,
     * so it is never read back through this class.
     */
    private String schedule_id, title, date_time, day, schedule_img;

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getSchedule_img() {
        return schedule_img;
    }

    public void setSchedule_img(String schedule_img) {
        this.schedule_img = schedule_img;
    }
}
