/*
 * Mutable holder for an overall correct rate, three more correct-rate values and three counts. It
 * is read and written only through plain getters and setters that do no checks.
 */
package com.spark.profession.entity;

public class AchievementReport {
	/**
	 * All seven int fields start at 0 until a setter runs. A report that was never filled
	 * therefore reads as zero rates and zero counts, not as missing data.
	 */
	private int correctRate;
	private int correctRateC;
	private int correctRateD;
	private int correctRateL;
	private int numC;
	private int numD;
	private int numL;

	public AchievementReport() {
		super();
	}

	public int getCorrectRate() {
		return correctRate;
	}

	public void setCorrectRate(int correctRate) {
		this.correctRate = correctRate;
	}

	public int getCorrectRateC() {
		return correctRateC;
	}

	public void setCorrectRateC(int correctRateC) {
		this.correctRateC = correctRateC;
	}

	public int getCorrectRateD() {
		return correctRateD;
	}

	public void setCorrectRateD(int correctRateD) {
		this.correctRateD = correctRateD;
	}

	public int getCorrectRateL() {
		return correctRateL;
	}

	public void setCorrectRateL(int correctRateL) {
		this.correctRateL = correctRateL;
	}

	public int getNumC() {
		return numC;
	}

	public void setNumC(int numC) {
		this.numC = numC;
	}

	public int getNumD() {
		return numD;
	}

	public void setNumD(int numD) {
		this.numD = numD;
	}

	public int getNumL() {
		return numL;
	}

	public void setNumL(int numL) {
		this.numL = numL;
	}

}
