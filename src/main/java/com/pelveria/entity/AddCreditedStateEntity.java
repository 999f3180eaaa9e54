/*
 * Holds the credit state of one enterprise: contact details, the billing and repayment schedule,
 * grade and score, the contract window, and the credit, late, service-fee, used and remaining
 * amounts. Numeric and boolean fields are primitives, so an unset one reads 0 or false rather than
 * null. Text and date fields stay null until set. Setters assign without checks, and getters
 * return the stored value as it is.
 */
package com.pelveria.entity;

public class AddCreditedStateEntity {


    /**
     * ID : 4
     * EnterpriseAddress : string
     * Contact : string
     * ContactMobile : string
     * Telephone : string
     * BillDate : 25
     * RepaymentDate : 14
     * RepaymentPeriod : 15
     * City : string
     * Grade : S
     * Score : 0
     * ContractStartDate : 1970-01-01T00:00:00.000+08:00
     * ContractEndDate : 1970-01-01T00:00:00.000+08:00
     * CreditAmount : 50000
     * LateAmount : 680.42
     * ServiceFee : 397.46
     * TakeUpAmount : 33973.252
     * RemainingAmount : 16026.748
     * EntOpenDisabled : false
     * IsDisPlay : true
     */

    private int ID;
    /**
     * EnterpriseName is not in the sample above and stays null unless set.
     */
    private String EnterpriseName;
    private String EnterpriseAddress;
    private String Contact;
    private String ContactMobile;
    private String Telephone;
    /**
     * BillDate is an int, but RepaymentDate and RepaymentPeriod are strings, although the sample
     * shows plain numbers for all three (25, 14, 15), so callers must convert each one
     * differently.
     */
    private int BillDate;
    private String RepaymentDate;
    private String RepaymentPeriod;
    private String City;
    private String Grade;
    /**
     * As a double, Score reads 0.0 when unset, which cannot be told apart from a real score of
     * zero.
     */
    private double Score;
    /**
     * CreateTime is not in the sample and stays null unless set.
     */
    private String CreateTime;
    /**
     * Contract dates are kept as the raw text with a time and zone offset, as in the sample, and
     * are never parsed here.
     */
    private String ContractStartDate;
    private String ContractEndDate;
    /**
     * In the sample, TakeUpAmount 33973.252 plus RemainingAmount 16026.748 equals CreditAmount
     * 50000. Nothing in this class computes or enforces that sum, and each value is stored as set.
     */
    private double CreditAmount;
    private double LateAmount;
    private double ServiceFee;
    private double TakeUpAmount;
    private double RemainingAmount;
    /**
     * Primitive booleans read false when unset; their getters are named getEntOpenDisabled and
     * getIsDisPlay, not isX.
     */
    private boolean EntOpenDisabled;
    private boolean IsDisPlay;
    /**
     * EntId is a long that is not in the sample; unset it reads 0.
     */
    private long EntId;

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public void setEnterpriseAddress(String EnterpriseAddress) {
        this.EnterpriseAddress = EnterpriseAddress;
    }

    public void setContact(String Contact) {
        this.Contact = Contact;
    }

    public void setContactMobile(String ContactMobile) {
        this.ContactMobile = ContactMobile;
    }

    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
    }

    public void setBillDate(int BillDate) {
        this.BillDate = BillDate;
    }

    public void setRepaymentDate(String RepaymentDate) {
        this.RepaymentDate = RepaymentDate;
    }

    public void setRepaymentPeriod(String RepaymentPeriod) {
        this.RepaymentPeriod = RepaymentPeriod;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setGrade(String Grade) {
        this.Grade = Grade;
    }

    public void setScore(double Score) {
        this.Score = Score;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setContractStartDate(String ContractStartDate) {
        this.ContractStartDate = ContractStartDate;
    }

    public void setContractEndDate(String ContractEndDate) {
        this.ContractEndDate = ContractEndDate;
    }

    public void setCreditAmount(double CreditAmount) {
        this.CreditAmount = CreditAmount;
    }

    public void setLateAmount(double LateAmount) {
        this.LateAmount = LateAmount;
    }

    public void setServiceFee(double ServiceFee) {
        this.ServiceFee = ServiceFee;
    }

    public void setTakeUpAmount(double TakeUpAmount) {
        this.TakeUpAmount = TakeUpAmount;
    }

    public void setRemainingAmount(double RemainingAmount) {
        this.RemainingAmount = RemainingAmount;
    }

    public void setEntOpenDisabled(boolean EntOpenDisabled) {
        this.EntOpenDisabled = EntOpenDisabled;
    }

    public void setIsDisPlay(boolean IsDisPlay) {
        this.IsDisPlay = IsDisPlay;
    }

    public void setEntId(long EntId) {
        this.EntId = EntId;
    }

    public int getID() {
        return ID;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public String getEnterpriseAddress() {
        return EnterpriseAddress;
    }

    public String getContact() {
        return Contact;
    }

    public String getContactMobile() {
        return ContactMobile;
    }

    public String getTelephone() {
        return Telephone;
    }

    public int getBillDate() {
        return BillDate;
    }

    public String getRepaymentDate() {
        return RepaymentDate;
    }

    public String getRepaymentPeriod() {
        return RepaymentPeriod;
    }

    public String getCity() {
        return City;
    }

    public String getGrade() {
        return Grade;
    }

    public double getScore() {
        return Score;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getContractStartDate() {
        return ContractStartDate;
    }

    public String getContractEndDate() {
        return ContractEndDate;
    }

    public double getCreditAmount() {
        return CreditAmount;
    }

    public double getLateAmount() {
        return LateAmount;
    }

    public double getServiceFee() {
        return ServiceFee;
    }

    public double getTakeUpAmount() {
        return TakeUpAmount;
    }

    public double getRemainingAmount() {
        return RemainingAmount;
    }

    public boolean getEntOpenDisabled() {
        return EntOpenDisabled;
    }

    public boolean getIsDisPlay() {
        return IsDisPlay;
    }

    public long getEntId() {
        return EntId;
    }
}
