/*
 * Holds one user's profile as a mutable bean: a binding-device type, member and enterprise
 * identity, step figures, body measures, training-zone strings, counters and flags. Each field
 * except couponIsRead has a getter and a setter, and isPhoneType derives the only computed result.
 * Values are stored and returned exactly as given, with no validation or conversion. Fields never
 * set read as null for strings, 0 for ints and 0.0 for doubles.
 */
package com.cmcc.andmusic.bean;

/**
 * 用户信息
 */
public class SubscribersInfoUTMusic {

    /**绑定设备类型 0-手机 非零-设备类型*/
    private int bandType;

    /**
     * The raw code is returned; 0 means a phone binding, and any other value names a device type.
     */
    public int getBandType() {
        return bandType;
    }

    /**
     * Any int is accepted, negative ones included, and only 0 leads isPhoneType to report a phone.
     */
    public void setBandType(int bandType) {
        this.bandType = bandType;
    }

    /**
     * Checks bandType == 0 alone, so an object whose type was never set reports true. Example:
     * setBandType(5) makes it false, and setBandType(0) makes it true.
     */
    public boolean isPhoneType(){
        return bandType==0?true:false;
    }

    /**企业名称*/
    private String entName;
    /**用户姓名*/
    private String memberName;
    /**排名*/
    private String rankScopes;
    /**总记步步数*/
    private double sumStep;
    /**用户电话*/
    private String memberPhone;
    /**优惠券个数*/
    private int couponCodeCount;
    /**城市*/
    private String cityName;
    /**平均步数*/
    private double avgStep;
    /**燃脂区间*/
    private String fatburnRegion;
    /**热身区间*/
    private String warmupRegion;
    /**体重*/
    private int memberWeight;
    /**无氧耐力*/
    private String anaerobicRegion;
    /**会员ID*/
    private int memberId;
    /**计划个数*/
    private int planCount;
    /**设备名称*/
    private String bandName;
    /**生日*/
    private String memberBirthday;
    /**性别*/
    private String memberSex;
    /**部门名称*/
    private String depName;
    /**警戒区间*/
    private String extremeRegion;
    /**身高*/
    private int memberHeight;
    /**新消息标记*/
    private int newReplyFlag;
    /**设备ID*/
    private String bandId;
    /**用户头像地址*/
    private String memberIcon;
    /**心率报警阀值*/
    private int alarmHeartrate;
    /**企业ID*/
    private int enterpriseId;
    /**目标步数*/
    private int targetStep;
    /**有氧耐力*/
    private String enduranceRegion;
    /**放松区域*/
    private String relaxRegion;
    /**设备MAC*/
    private String bandMac;
    /**公众号关注标记*/
    private int isWechatFlag;

    /**优惠券是否已读标志位*/
    private int couponIsRead;

    public String getEntName() {
        return entName;
    }

    /**
     * This setter and the other string setters store the given reference unchanged, null and empty
     * strings included.
     */
    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getRankScopes() {
        return rankScopes;
    }

    public void setRankScopes(String rankScopes) {
        this.rankScopes = rankScopes;
    }

    /**
     * The total is a double, so 12000 steps prints in toString as 12000.0.
     */
    public double getSumStep() {
        return sumStep;
    }

    public void setSumStep(double sumStep) {
        this.sumStep = sumStep;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public int getCouponCodeCount() {
        return couponCodeCount;
    }

    public void setCouponCodeCount(int couponCodeCount) {
        this.couponCodeCount = couponCodeCount;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * The average is stored as given; nothing here derives it from sumStep.
     */
    public double getAvgStep() {
        return avgStep;
    }

    public void setAvgStep(double avgStep) {
        this.avgStep = avgStep;
    }

    /**
     * Zone text is kept verbatim and never parsed or checked here.
     */
    public String getFatburnRegion() {
        return fatburnRegion;
    }

    public void setFatburnRegion(String fatburnRegion) {
        this.fatburnRegion = fatburnRegion;
    }

    public String getWarmupRegion() {
        return warmupRegion;
    }

    public void setWarmupRegion(String warmupRegion) {
        this.warmupRegion = warmupRegion;
    }

    public int getMemberWeight() {
        return memberWeight;
    }

    public void setMemberWeight(int memberWeight) {
        this.memberWeight = memberWeight;
    }

    public String getAnaerobicRegion() {
        return anaerobicRegion;
    }

    public void setAnaerobicRegion(String anaerobicRegion) {
        this.anaerobicRegion = anaerobicRegion;
    }

    /**
     * An unset id reads 0, which cannot be told apart from an id stored as 0.
     */
    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getPlanCount() {
        return planCount;
    }

    public void setPlanCount(int planCount) {
        this.planCount = planCount;
    }

    public String getBandName() {
        return bandName;
    }

    public void setBandName(String bandName) {
        this.bandName = bandName;
    }

    public String getMemberBirthday() {
        return memberBirthday;
    }

    public void setMemberBirthday(String memberBirthday) {
        this.memberBirthday = memberBirthday;
    }

    public String getMemberSex() {
        return memberSex;
    }

    public void setMemberSex(String memberSex) {
        this.memberSex = memberSex;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getExtremeRegion() {
        return extremeRegion;
    }

    public void setExtremeRegion(String extremeRegion) {
        this.extremeRegion = extremeRegion;
    }

    public int getMemberHeight() {
        return memberHeight;
    }

    public void setMemberHeight(int memberHeight) {
        this.memberHeight = memberHeight;
    }

    /**
     * The flag is returned as a raw int; which values mean set is left to callers.
     */
    public int getNewReplyFlag() {
        return newReplyFlag;
    }

    public void setNewReplyFlag(int newReplyFlag) {
        this.newReplyFlag = newReplyFlag;
    }

    public String getBandId() {
        return bandId;
    }

    public void setBandId(String bandId) {
        this.bandId = bandId;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }

    /**
     * Any int is accepted as the threshold, with 0 also being the default.
     */
    public int getAlarmHeartrate() {
        return alarmHeartrate;
    }

    public void setAlarmHeartrate(int alarmHeartrate) {
        this.alarmHeartrate = alarmHeartrate;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    /**
     * The step target is not compared with sumStep or avgStep anywhere in this class.
     */
    public int getTargetStep() {
        return targetStep;
    }

    public void setTargetStep(int targetStep) {
        this.targetStep = targetStep;
    }

    public String getEnduranceRegion() {
        return enduranceRegion;
    }

    public void setEnduranceRegion(String enduranceRegion) {
        this.enduranceRegion = enduranceRegion;
    }

    public String getRelaxRegion() {
        return relaxRegion;
    }

    public void setRelaxRegion(String relaxRegion) {
        this.relaxRegion = relaxRegion;
    }

    public String getBandMac() {
        return bandMac;
    }

    public void setBandMac(String bandMac) {
        this.bandMac = bandMac;
    }

    /**
     * Returned as stored, with no conversion to a boolean.
     */
    public int getIsWechatFlag() {
        return isWechatFlag;
    }

    public void setIsWechatFlag(int isWechatFlag) {
        this.isWechatFlag = isWechatFlag;
    }

    /**
     * Writes every field once, in declaration order, as a single line, quoting string values in
     * single quotes and leaving numbers bare; couponIsRead is read nowhere else.
     */
    @Override
    public String toString() {
        // Example: bandType 0 and cityName null give text starting SubscribersInfo{bandType=0, and
        // containing cityName='null'.
        return "SubscribersInfo{" +
                "bandType=" + bandType +
                ", entName='" + entName + '\'' +
                ", memberName='" + memberName + '\'' +
                ", rankScopes='" + rankScopes + '\'' +
                ", sumStep=" + sumStep +
                ", memberPhone='" + memberPhone + '\'' +
                ", couponCodeCount=" + couponCodeCount +
                ", cityName='" + cityName + '\'' +
                ", avgStep=" + avgStep +
                ", fatburnRegion='" + fatburnRegion + '\'' +
                ", warmupRegion='" + warmupRegion + '\'' +
                ", memberWeight=" + memberWeight +
                ", anaerobicRegion='" + anaerobicRegion + '\'' +
                ", memberId=" + memberId +
                ", planCount=" + planCount +
                ", bandName='" + bandName + '\'' +
                ", memberBirthday='" + memberBirthday + '\'' +
                ", memberSex='" + memberSex + '\'' +
                ", depName='" + depName + '\'' +
                ", extremeRegion='" + extremeRegion + '\'' +
                ", memberHeight=" + memberHeight +
                ", newReplyFlag=" + newReplyFlag +
                ", bandId='" + bandId + '\'' +
                ", memberIcon='" + memberIcon + '\'' +
                ", alarmHeartrate=" + alarmHeartrate +
                ", enterpriseId=" + enterpriseId +
                ", targetStep=" + targetStep +
                ", enduranceRegion='" + enduranceRegion + '\'' +
                ", relaxRegion='" + relaxRegion + '\'' +
                ", bandMac='" + bandMac + '\'' +
                ", isWechatFlag=" + isWechatFlag +
                ", couponIsRead=" + couponIsRead +
                '}';
    }
}
