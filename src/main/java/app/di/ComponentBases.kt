/*
 * Connects the hilt-android managers to a concrete component. Each base class declares, as
 * abstract methods, the bindings and injections a concrete subclass must implement, and fills the
 * library's entry-point interfaces by forwarding each call to one of those methods, at most with a
 * cast. No class holds state, so all real work and any reuse of instances lives in the subclass.
 * The path is that a manager casts the component to an entry point and calls it, and the override
 * here calls the abstract method. Entry points with no override here, such as the service,
 * activity and fragment component builders, are implemented by the subclass directly.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.fragments.Clearable
import app.fragments.CoAdminFragmentInjector
import app.fragments.FragmentEntryPointA
import app.fragments.FragmentEntryPointB
import app.fragments.FragmentEntryPointC
import app.fragments.FragmentEntryPointD
import app.fragments.FragmentEntryPointE
import app.fragments.FragmentEntryPointF
import app.fragments.FragmentEntryPointG
import app.fragments.FragmentEntryPointH
import app.fragments.FragmentEntryPointI
import app.fragments.FragmentEntryPointJ
import app.fragments.FragmentEntryPointK
import app.fragments.FragmentEntryPointL
import app.fragments.FragmentEntryPointM
import app.fragments.GroupFilesFragmentInjector
import app.fragments.GroupForumFragmentInjector
import app.fragments.ListenerBinder
import app.fragments.OrganizationDetailsFragment
import app.fragments.ProfileFragment
import app.listeners.*
import app.service.FCMMessagingService_GeneratedInjector
import com.fendeno.app.activity.AddDealActivity
import com.fendeno.app.activity.AddSponsorActivity
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.app.activity.QuickProfileActivity
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/*
 * The component bases Hilt would generate (SingletonC, ActivityRetainedC, ActivityC, FragmentC,
 * ViewModelC, ServiceC). Each implements the entry points that the hilt-android managers and the
 * app's Hilt bases cast generatedComponent() to, and routes them to the component's own methods.
 */

/** SingletonC: builds the retained and service components and answers the fragment-context flag. */
abstract class ApplicationComponentBase : GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {
  /**
   * The builder the subclass implements; retainedComponentBuilder() below hands it out under the
   * name the retained-component manager's entry point declares.
   */
  abstract fun activityRetainedComponentBuilder(): ActivityRetainedComponentBuilder
  abstract fun providePlatformComponent(): Set<Boolean>
  abstract fun injectApplication()
  /**
   * Only forwards, so whether a new or a shared builder comes back is decided by the subclass's
   * activityRetainedComponentBuilder().
   */
  override fun retainedComponentBuilder() = activityRetainedComponentBuilder()
  /**
   * Passes the set on unchanged; how an empty set or more than one value is read is left to
   * FragmentGetContextFix.
   */
  override fun getDisableFragmentGetContextFix() = providePlatformComponent()
}

/** ActivityRetainedC: outlives configuration changes and builds the activity components. */
abstract class ComponentHolderBase : dagger.hilt.android.components.ActivityRetainedComponent, GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint {
  /**
   * There is no override here for the activity-component builder entry point, so the subclass
   * implements that builder method itself; only the lifecycle is routed in this class.
   */
  abstract fun activityRetainedLifecycle(): ActivityRetainedLifecycle
  /**
   * Callers of getActivityRetainedLifecycle() get exactly what the subclass returns for this
   * component, each time they ask.
   */
  override fun getActivityRetainedLifecycle() = activityRetainedLifecycle()
}

/** ViewModelC: hands HiltViewModelFactory the providers keyed by ViewModel class name. */
abstract class ViewModelComponentBase : dagger.hilt.android.components.ViewModelComponent, GeneratedComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {
  abstract fun viewModelFactories(): Map<String, Provider<*>>
  /**
   * Generic types are erased, so this cast is not checked at runtime: a provider in the map that
   * yields something other than a ViewModel would fail only where its result is used as one.
   */
  @Suppress("UNCHECKED_CAST")
  override fun getHiltViewModelMap() = viewModelFactories() as Map<String, Provider<ViewModel>>
}

/** ServiceC: injects the messaging service. */
abstract class AboutGroupEntryPoint : dagger.hilt.android.components.ServiceComponent, GeneratedComponent,
    FCMMessagingService_GeneratedInjector

/**
 * ActivityC: the activities' injectors. Those that take the activity assign its fields; the others
 * belong to activities without injected fields and each runs one of the placeholder injections.
 */
abstract class ActivityComponentBase : dagger.hilt.android.components.ActivityComponent, GeneratedComponent,
    DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    AddDealEntryPoint, EventMeetingInjector, QuickProfileListener, PostDetailsEntryPoint, MainEntryPoint, SponsorAddedListener,
    AddAddressActivity_GeneratedInjector, AddAndInviteMemberActivity_GeneratedInjector, AddCollegeComponent, AddContactEntryPoint,
    AddHighSchoolEntryPoint, AddYourOfferActivity_GeneratedInjector, AdminSectionDetailsActivity_GeneratedInjector, QueryEntryPoint,
    AllAttendanceEntryPoint, AllDealEntryPoint, RefreshEntryPoint, CreateNewGroupInfoActivity_GeneratedInjector,
    DealDetailsActivity_GeneratedInjector, EditAboutGroupActivity_GeneratedInjector, FilterPostEntryPoint, FinalJoinGroupEntryPoint,
    GroupAdminMemberEntryPoint, GroupJoiningRequestActivity_GeneratedInjector, GroupMemberProfileActivity_GeneratedInjector,
    GroupMenuActivity_GeneratedInjector, Finishable, GroupTeamAssignRoleEntryPoint, IndustryDomainFilterEntryPoint, JoiningFormEntryPoint,
    OnBoardingActivity_GeneratedInjector, OtpActivity_GeneratedInjector, Clearable, SearchGroupEntryPoint, Dismissible,
    UpdateBasicProfileActivity_GeneratedInjector, UserGroupProfileActivity_GeneratedInjector, LikeEntryPoint,
    ViewQuickAccessAddressComponent, ViewQuickAccessContactsEntryPoint, QuickAccessLinksEntryPoint, WritePostEntryPoint,
    AboutGroupActivity_GeneratedInjector, AddWorkDetailsActivity_GeneratedInjector {
  // Members-injection methods that take the activity instance. The entry-point overrides further
  // down reach them under names like attachDeal, onQuickProfile and onSponsorAdded, which do not
  // say that they inject.
  abstract fun injectAddDealActivity(activity: AddDealActivity)
  abstract fun injectEventMeetingActivity(activity: EventMeetingActivity)
  abstract fun injectPostDetailsActivity(activity: PostDetailsActivity)
  abstract fun injectQuickProfileActivity(activity: QuickProfileActivity)
  abstract fun injectAddSponsorActivity(activity: AddSponsorActivity)
  abstract fun defaultViewModelFactories(): DefaultViewModelFactories.InternalFactoryFactory
  // DefaultViewModelFactories obtains the activity's factory source through this entry point; the
  // fragment component declares its own defaultViewModelFactories(), so each component's subclass
  // supplies a separate one.
  override fun getHiltInternalFactoryFactory() = defaultViewModelFactories()

  // Each override passes its argument straight to the matching inject method. inject(activity)
  // here and the no-argument inject() further down are overloads of one name, told apart only by
  // the parameter.
  override fun attachDeal(activity: AddDealActivity) = injectAddDealActivity(activity)
  override fun injectEventMeeting(eventMeetingActivity: EventMeetingActivity) = injectEventMeetingActivity(eventMeetingActivity)
  override fun onQuickProfile(activity: QuickProfileActivity) = injectQuickProfileActivity(activity)
  override fun inject(activity: PostDetailsActivity) = injectPostDetailsActivity(activity)
  override fun onSponsorAdded(sponsor: AddSponsorActivity) = injectAddSponsorActivity(sponsor)

  // The thirty-one no-argument entry points map in order to injectEntryPointOne through ThirtyOne.
  // Renaming one of these interface methods means renaming its override here as well, or the
  // override no longer matches anything and the class does not compile.
  override fun injectAddAddressActivity() = injectEntryPointOne()
  override fun injectAddAndInviteMemberActivity() = injectEntryPointTwo()
  override fun onEvent() = injectEntryPointThree()
  override fun initialize() = injectEntryPointFour()
  override fun loading() = injectEntryPointFive()
  override fun injectAddYourOfferActivity() = injectEntryPointSix()
  override fun injectAdminSectionDetailsActivity() = injectEntryPointSeven()
  override fun query() = injectEntryPointEight()
  override fun refreshDeals() = injectEntryPointNine()
  override fun refresh() = injectEntryPointTen()
  override fun injectCreateNewGroupInfoActivity() = injectEntryPointEleven()
  override fun injectDealDetailsActivity() = injectEntryPointTwelve()
  override fun injectEditAboutGroupActivity() = injectEntryPointThirteen()
  override fun onResume() = injectEntryPointFourteen()
  override fun attachView() = injectEntryPointFifteen()
  override fun injectGroupJoiningRequestActivity() = injectEntryPointSixteen()
  override fun injectGroupMemberProfileActivity() = injectEntryPointSeventeen()
  override fun injectGroupMenuActivity() = injectEntryPointEighteen()
  // This finish() is the Finishable entry point, not an activity's finish(): calling it on the
  // component only runs injection Nineteen.
  override fun finish() = injectEntryPointNineteen()
  override fun joiningForm() = injectEntryPointTwenty()
  override fun injectOnBoardingActivity() = injectEntryPointTwentyOne()
  override fun injectOtpActivity() = injectEntryPointTwentyTwo()
  // clear() and dismiss() come from the Clearable and Dismissible interfaces; on this class they
  // run injections Twenty-Three and Twenty-Four and nothing else.
  override fun clear() = injectEntryPointTwentyThree()
  override fun dismiss() = injectEntryPointTwentyFour()
  override fun injectUpdateBasicProfileActivity() = injectEntryPointTwentyFive()
  override fun injectUserGroupProfileActivity() = injectEntryPointTwentySix()
  // Runs injection Twenty-Seven; it is a different method from inject(PostDetailsActivity) above,
  // which runs the post-details injection.
  override fun inject() = injectEntryPointTwentySeven()
  override fun showLinks() = injectEntryPointTwentyEight()
  override fun publish() = injectEntryPointTwentyNine()
  override fun injectAboutGroupActivity() = injectEntryPointThirty()
  override fun injectAddWorkDetailsActivity() = injectEntryPointThirtyOne()

  // Sixty-six abstract injections, three per line, each of which the concrete component must
  // implement; the overrides above call One through ThirtyOne, one each.
  abstract fun injectEntryPointOne(); abstract fun injectEntryPointTwo(); abstract fun injectEntryPointThree()
  abstract fun injectEntryPointFour(); abstract fun injectEntryPointFive(); abstract fun injectEntryPointSix()
  abstract fun injectEntryPointSeven(); abstract fun injectEntryPointEight(); abstract fun injectEntryPointNine()
  abstract fun injectEntryPointTen(); abstract fun injectEntryPointEleven(); abstract fun injectEntryPointTwelve()
  abstract fun injectEntryPointThirteen(); abstract fun injectEntryPointFourteen(); abstract fun injectEntryPointFifteen()
  abstract fun injectEntryPointSixteen(); abstract fun injectEntryPointSeventeen(); abstract fun injectEntryPointEighteen()
  abstract fun injectEntryPointNineteen(); abstract fun injectEntryPointTwenty(); abstract fun injectEntryPointTwentyOne()
  abstract fun injectEntryPointTwentyTwo(); abstract fun injectEntryPointTwentyThree(); abstract fun injectEntryPointTwentyFour()
  abstract fun injectEntryPointTwentyFive(); abstract fun injectEntryPointTwentySix(); abstract fun injectEntryPointTwentySeven()
  abstract fun injectEntryPointTwentyEight(); abstract fun injectEntryPointTwentyNine(); abstract fun injectEntryPointThirty()
  abstract fun injectEntryPointThirtyOne(); abstract fun injectEntryPointThirtyTwo(); abstract fun injectEntryPointThirtyThree()
  abstract fun injectEntryPointThirtyFour(); abstract fun injectEntryPointThirtyFive(); abstract fun injectEntryPointThirtySix()
  abstract fun injectEntryPointThirtySeven(); abstract fun injectEntryPointThirtyEight(); abstract fun injectEntryPointThirtyNine()
  abstract fun injectEntryPointForty(); abstract fun injectEntryPointFortyOne(); abstract fun injectEntryPointFortyTwo()
  abstract fun injectEntryPointFortyThree(); abstract fun injectEntryPointFortyFour(); abstract fun injectEntryPointFortyFive()
  abstract fun injectEntryPointFortySix(); abstract fun injectEntryPointFortySeven(); abstract fun injectEntryPointFortyEight()
  abstract fun injectEntryPointFortyNine(); abstract fun injectEntryPointFifty(); abstract fun injectEntryPointFiftyOne()
  abstract fun injectEntryPointFiftyTwo(); abstract fun injectEntryPointFiftyThree(); abstract fun injectEntryPointFiftyFour()
  abstract fun injectEntryPointFiftyFive(); abstract fun injectEntryPointFiftySix(); abstract fun injectEntryPointFiftySeven()
  abstract fun injectEntryPointFiftyEight(); abstract fun injectEntryPointFiftyNine(); abstract fun injectEntryPointSixty()
  abstract fun injectEntryPointSixtyOne(); abstract fun injectEntryPointSixtyTwo(); abstract fun injectEntryPointSixtyThree()
  abstract fun injectEntryPointSixtyFour(); abstract fun injectEntryPointSixtyFive(); abstract fun injectEntryPointSixtySix()
}

/** FragmentC: the fragments' injectors, routed like the activity ones. */
abstract class FragmentComponentBase : dagger.hilt.android.components.FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint, FragmentEntryPointA, FragmentEntryPointB, FragmentEntryPointC, FragmentEntryPointD,
    FragmentEntryPointE, FragmentEntryPointF, FragmentEntryPointG, FragmentEntryPointH, FragmentEntryPointI, FragmentEntryPointJ,
    FragmentEntryPointK, FragmentEntryPointL, FragmentEntryPointM, ListenerBinder, CoAdminFragmentInjector,
    GroupFilesFragmentInjector, GroupForumFragmentInjector {
  /**
   * Members-injection methods for the two fragments that receive their own instance; bindHost and
   * bindListener below route to them.
   */
  abstract fun injectProfileFragment(profileFragment: ProfileFragment)
  abstract fun injectOrganizationDetailsFragment(organizationDetailsFragment: OrganizationDetailsFragment)
  abstract fun defaultViewModelFactories(): DefaultViewModelFactories.InternalFactoryFactory
  override fun getHiltInternalFactoryFactory() = defaultViewModelFactories()

  /**
   * bindHost and bindListener only inject the fragment they are given; despite the names, nothing
   * is attached to a host or a listener here.
   */
  override fun bindHost(host: ProfileFragment) = injectProfileFragment(host)
  override fun bindListener(fragment: OrganizationDetailsFragment) = injectOrganizationDetailsFragment(fragment)
  /**
   * The fourteen no-argument entry points map in order to injectFragmentEntryPointOne through
   * Fourteen. Names such as injectActivity, injectService or injectReceiver do not choose what is
   * injected: each runs the numbered fragment injection it forwards to.
   */
  override fun injectFragment() = injectFragmentEntryPointOne()
  override fun injectActivity() = injectFragmentEntryPointTwo()
  override fun injectService() = injectFragmentEntryPointThree()
  override fun injectDialog() = injectFragmentEntryPointFour()
  override fun injectReceiver() = injectFragmentEntryPointFive()
  override fun injectView() = injectFragmentEntryPointSix()
  override fun injectPreference() = injectFragmentEntryPointSeven()
  override fun injectAdapter() = injectFragmentEntryPointEight()
  override fun injectWidget() = injectFragmentEntryPointNine()
  override fun injectProvider() = injectFragmentEntryPointTen()
  override fun injectList() = injectFragmentEntryPointEleven()
  override fun injectMenu() = injectFragmentEntryPointTwelve()
  /**
   * injectConditions() and injectImplicitOrganization() follow the same rule and end the chain at
   * Thirteen and Fourteen.
   */
  override fun injectConditions() = injectFragmentEntryPointThirteen()
  override fun injectImplicitOrganization() = injectFragmentEntryPointFourteen()

  /**
   * Fifteen abstract fragment injections, all of which the concrete component must implement; the
   * overrides above call One through Fourteen.
   */
  abstract fun injectFragmentEntryPointOne(); abstract fun injectFragmentEntryPointTwo(); abstract fun injectFragmentEntryPointThree()
  abstract fun injectFragmentEntryPointFour(); abstract fun injectFragmentEntryPointFive(); abstract fun injectFragmentEntryPointSix()
  abstract fun injectFragmentEntryPointSeven(); abstract fun injectFragmentEntryPointEight(); abstract fun injectFragmentEntryPointNine()
  abstract fun injectFragmentEntryPointTen(); abstract fun injectFragmentEntryPointEleven(); abstract fun injectFragmentEntryPointTwelve()
  abstract fun injectFragmentEntryPointThirteen(); abstract fun injectFragmentEntryPointFourteen(); abstract fun injectFragmentEntryPointFifteen()
}
