/*
 * Filter and data object for companies. It holds name, organisation, catering style and scale
 * codes, property code, monitoring type, deletion flag and operating status. It also holds list
 * forms of company, organisation and operating-status ids for multi-value filters. Every field is
 * a nullable wrapper or list, so null marks an unset value. The getters and setters pass values
 * and list references straight through.
 */
package com.elnonia.fbs.statistics.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class CompanyDTO {
  
  @ApiModelProperty("企业名称")
  private String name;

  @ApiModelProperty("所属机构id")
  private Integer org_id;
 
  /**
   * The style, scale and property fields are Strings holding code values, so leading zeros are
   * kept as given.
   */
  @ApiModelProperty("餐饮风格，菜系，000010001")
  private String catering_style;
    
  @ApiModelProperty("餐饮企业规模，000090001")
  private String catering_scale;

  @ApiModelProperty("企业性质code，000080001")
  private String property_code;
  
  /**
   * For monitoring_type, is_del and operate_status, 0 is a real value, so only null means unset.
   */
  @ApiModelProperty("监测类型，0：油烟监测；1：配电工况")
  private Integer monitoring_type;

  @ApiModelProperty("是否删除，0：未删除；1：已删除")
  private Integer is_del;
  
  @ApiModelProperty("0营业、1间休、2停业")
  private Integer operate_status;   
    
  @ApiModelProperty("企业id")
  private Integer company_id;
  
  @ApiModelProperty("所属机构ids")
  private List<Integer> company_ids;
  
  @ApiModelProperty("所属机构ids")
  private List<Integer> org_ids;
  
  /**
   * ops is the list form of operate_status and takes the same values, so [0, 2] names two
   * statuses.
   */
  @ApiModelProperty("0营业、1间休、2停业")
  private List<Integer> ops;
  
  /**
   * The list setters store references without copying, so changing a list after passing it changes
   * what the getters return.
   */
  public Integer getOperate_status() {
		return operate_status;
	}

	public void setOperate_status(Integer operate_status) {
		this.operate_status = operate_status;
	}

	public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Integer getOrg_id() {
    return org_id;
  }

  public void setOrg_id(Integer org_id) {
    this.org_id = org_id;
  }

  public String getCatering_style() {
    return catering_style;
  }

  public void setCatering_style(String catering_style) {
    this.catering_style = catering_style;
  }

  public String getCatering_scale() {
    return catering_scale;
  }

  public void setCatering_scale(String catering_scale) {
    this.catering_scale = catering_scale;
  }

  public String getProperty_code() {
    return property_code;
  }

  public void setProperty_code(String property_code) {
    this.property_code = property_code;
  }

  public Integer getIs_del() {
    return is_del;
  }

  public void setIs_del(Integer is_del) {
    this.is_del = is_del;
  }

  public List<Integer> getCompany_ids() {
    return company_ids;
  }

  public void setCompany_ids(List<Integer> company_ids) {
    this.company_ids = company_ids;
  }

  public List<Integer> getOrg_ids() {
    return org_ids;
  }

  public void setOrg_ids(List<Integer> org_ids) {
    this.org_ids = org_ids;
  }

  public Integer getMonitoring_type() {
    return monitoring_type;
  }

  public void setMonitoring_type(Integer monitoring_type) {
    this.monitoring_type = monitoring_type;
  }

  public Integer getCompany_id() {
    return company_id;
  }

  public void setCompany_id(Integer company_id) {
    this.company_id = company_id;
  }

	public List<Integer> getOps() {
		return ops;
	}

	public void setOps(List<Integer> ops) {
		this.ops = ops;
	}   
	
}
