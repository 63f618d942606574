/*
 * Filter object for online monitoring events. It selects by one terminal number or a list of them,
 * a single upload date, and a start and end date. It has only plain getters and setters, null
 * means unset, and mns keeps the caller's list reference.
 */
package com.elnonia.fbs.statistics.dto;

import java.util.List;

public class OnlineMonitorEventDTO {
  private String mn;   //终端编号
  private Long upload_date;   //设备上传日期
  /**
   * List form of mn, for matching several terminals at once.
   */
  private List<String> mns;   //终端编号
  private Long query_start_time;    //开始日期
  private Long query_end_time;  //结束日期
  
  public String getMn() {
    return mn;
  }
  public void setMn(String mn) {
    this.mn = mn;
  }
  public Long getUpload_date() {
    return upload_date;
  }
  public void setUpload_date(Long upload_date) {
    this.upload_date = upload_date;
  }
  public List<String> getMns() {
    return mns;
  }
  public void setMns(List<String> mns) {
    this.mns = mns;
  }
  public Long getQuery_start_time() {
    return query_start_time;
  }
  public void setQuery_start_time(Long query_start_time) {
    this.query_start_time = query_start_time;
  }
  public Long getQuery_end_time() {
    return query_end_time;
  }
  public void setQuery_end_time(Long query_end_time) {
    this.query_end_time = query_end_time;
  }

}
