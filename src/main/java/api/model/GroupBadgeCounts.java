/*
 * Unread counts per group section, one Integer for each section.
 */
package api.model;

import java.io.Serializable;

public final class GroupBadgeCounts implements Serializable{
    /**
     * Each count starts at 0, so when Gson builds this through the implicit no-argument
     * constructor, a key missing from the JSON leaves 0 rather than null; totalCounts has no
     * getter.
     */
    private Integer totalCounts = 0;
    private Integer admin = 0;
    private Integer forum = 0;
    private Integer offerings = 0;
    private Integer requirements = 0;
    private Integer jobs = 0;
    private Integer intro = 0;
    private Integer event = 0;

    public Integer getAdmin() {
        return admin;
    }

    public Integer getEvent() {
        return event;
    }

    public Integer getForum() {
        return forum;
    }

    public Integer getIntro() {
        return intro;
    }

    public Integer getJobs() {
        return jobs;
    }

    public Integer getOfferings() {
        return offerings;
    }

    public Integer getRequirements() {
        return requirements;
    }
}
