/*
 * Holds one dispatched work task's identifiers, product and process details, and quantities as
 * plain strings, filled through the full constructor or the setters.
 */
package com.bean;

public class TaskBean {

	private String taskId; // 任务派工ID
	private String serialNum; // 任务派工单号
	private String productId; // 物料编码
	private String productName; // 名称或规格型号
	private String processNum; // 工序编码
	private String processName; // 工序名称
	/**
	 * Quantities are kept as text, so callers must parse them before doing arithmetic.
	 */
	private String workNum; // 派工数量
	private String qualNum; // 合格数量

	/**
	 * Protected, so only subclasses or classes in com.bean can create instances; fields stay null
	 * until they are set.
	 */
	protected TaskBean() {

	}

	/**
	 * Assigns each argument directly, in the order the fields are declared; no value is checked or
	 * trimmed.
	 */
	protected TaskBean(String taskId, String serialNum, String productId,
			String productName, String processNum, String processName,
			String workNum, String qualNum) {
		this.taskId = taskId;
		this.serialNum = serialNum;
		this.productId = productId;
		this.productName = productName;
		this.processNum = processNum;
		this.processName = processName;
		this.workNum = workNum;
		this.qualNum = qualNum;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProcessNum() {
		return processNum;
	}

	public void setProcessNum(String processNum) {
		this.processNum = processNum;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getWorkNum() {
		return workNum;
	}

	public void setWorkNum(String workNum) {
		this.workNum = workNum;
	}

	/**
	 * qualNum and workNum are independent; nothing here relates one to the other.
	 */
	public String getQualNum() {
		return qualNum;
	}

	public void setQualNum(String qualNum) {
		this.qualNum = qualNum;
	}

}
