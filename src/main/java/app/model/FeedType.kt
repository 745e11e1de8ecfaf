/*
 * Lists the post type codes the server uses; getFeedTypes returns them as strings in declaration
 * order, starting with GROUP_CREATED.
 */
package app.model

enum class FeedType(val feedType: String) {
    GROUPCREATED("GROUP_CREATED"),
    ADMINPOST("ADMIN_POST"),
    EVENT("EVENT"),
    FORUMPOST("FORUM_POST"),
    REQUIREMENTSPOST("REQUIREMENTS_POST"),
    OFFERINGSPOST("OFFERINGS_POST"),
    JOBPOST("JOB_POST"),
    INTRODUCTION("INTRODUCTION");

    companion object {
        fun getFeedTypes(): Array<String> {
            return values().map { it.feedType }.toTypedArray()
        }
    }
}
