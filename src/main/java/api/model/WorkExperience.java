/*
 * Serializable work history entry: designation, work type, start and end durations, a current-work
 * flag, organisation name and details, sector and product lists, with the id read from "_id". Many
 * fields can be reached through several getter and setter names, so a value written through any
 * alias is what every other alias for that field returns. currentWork and isApplicable both start
 * true, and isApplicable has no setter.
 */
package api.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class WorkExperience implements Serializable {
    private String designation;
    private String fromWorkDuration;
    @SerializedName("_id")
    private String id;
    private Sector industryDomain;
    private Organisation organisationDetails;
    private String organisationName;
    private String toWorkDuration;
    /**
     * A new entry counts as current work until setIsCurrentWork or setCurrentWorking stores false.
     */
    private boolean currentWork = true;
    private String workType;
    /**
     * Both list fields start empty; setDisplayProductService and setProductOrServices replace the
     * list reference rather than copying elements.
     */
    private List<Industry> productOrServices = new ArrayList();
    private List<String> displayProductService = new ArrayList();
    private boolean isApplicable = true;

    public final boolean getIsCurrentWork() {
        return this.currentWork;
    }

    public final String getDesignation() {
        return this.designation;
    }

    public final List<String> getDisplayProductService() {
        return this.displayProductService;
    }

    public final String getFromWorkDuration() {
        return this.fromWorkDuration;
    }

    public final String getId() {
        return this.id;
    }

    public final Sector getIndustryDomain() {
        return this.industryDomain;
    }

    public final Organisation getOrganisationDetails() {
        return this.organisationDetails;
    }

    public final String getOrganisationName() {
        return this.organisationName;
    }

    /**
     * getCompanyName, getName and getOrganizationName all return organisationName, the same value
     * as getOrganisationName.
     */
    public final String getCompanyName() {
        return this.organisationName;
    }

    /** The organisation's details, name and sector, as the organisation form reads them. */
    public final Organisation getWorkInfo() {
        // Same field as getOrganisationDetails; both setWorkInfo and setOrganisationDetails
        // replace it.
        return this.organisationDetails;
    }

    public final void setWorkInfo(Organisation organisation) {
        this.organisationDetails = organisation;
    }

    public final String getName() {
        return this.organisationName;
    }

    /**
     * getSector and getIndustry both return industryDomain.
     */
    public final Sector getSector() {
        return this.industryDomain;
    }

    /** The organisation name, sector and products, as the industry step reads them. */
    public final String getOrganizationName() {
        return this.organisationName;
    }

    public final void setOrganizationName(String str) {
        // Writes the same field as setOrganisationName.
        this.organisationName = str;
    }

    public final Sector getIndustry() {
        return this.industryDomain;
    }

    /**
     * getProductServices and getProductOrServices return the same list instance.
     */
    public final List<Industry> getProductServices() {
        return this.productOrServices;
    }

    public final List<Industry> getProductOrServices() {
        return this.productOrServices;
    }

    public final String getToWorkDuration() {
        return this.toWorkDuration;
    }

    public final String getWorkType() {
        return this.workType;
    }

    /**
     * No setter exists for isApplicable, so through this class it remains true.
     */
    public final boolean getIsApplicable() {
        return this.isApplicable;
    }

    public final void setIsCurrentWork(boolean z3) {
        this.currentWork = z3;
    }

    public final void setDesignation(String str) {
        this.designation = str;
    }

    public final void setDisplayProductService(ArrayList arrayList) {
        this.displayProductService = arrayList;
    }

    public final void setFromWorkDuration(String str) {
        this.fromWorkDuration = str;
    }

    public final void setIndustryDomain(Sector sector) {
        this.industryDomain = sector;
    }

    public final void setOrganisationDetails(Organisation organisation) {
        this.organisationDetails = organisation;
    }

    public final void setOrganisationName(String str) {
        this.organisationName = str;
    }

    public final void setProductOrServices(List<Industry> list) {
        this.productOrServices = list;
    }

    public final void setToWorkDuration(String str) {
        this.toWorkDuration = str;
    }

    public final void setWorkType(String str) {
        this.workType = str;
    }

    /** The work-role step's names for the same fields: the role is the work type. */
    public final String getRole() { return this.workType; }
    /**
     * setRole overwrites workType, so getWorkType and getRole always agree.
     */
    public final void setRole(String str) { this.workType = str; }
    /**
     * Start and end dates map to fromWorkDuration and toWorkDuration; the strings are stored as
     * given, with no parsing or checks.
     */
    public final String getStartDate() { return this.fromWorkDuration; }
    public final void setStartDate(String str) { this.fromWorkDuration = str; }
    public final String getEndDate() { return this.toWorkDuration; }
    public final void setEndDate(String str) { this.toWorkDuration = str; }
    /**
     * isCurrentWorking and setCurrentWorking share currentWork with getIsCurrentWork and
     * setIsCurrentWork.
     */
    public final boolean isCurrentWorking() { return this.currentWork; }
    public final void setCurrentWorking(boolean z3) { this.currentWork = z3; }
}
