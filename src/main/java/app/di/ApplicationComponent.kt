/*
 * Builds the app's dependency graph by hand on Hilt's Android runtime. The application component
 * lazily creates and caches one OkHttpClient.Builder, one Retrofit, one GroupApi and twenty
 * objects that each wrap that GroupApi. Activity-retained, activity, fragment, service and
 * ViewModel components are created on demand. Each of them reaches back to the application
 * component for these singletons instead of holding copies. SingletonFactory and
 * ViewModelProvider2 build objects by integer id, so each id given in a field must match the case
 * that builds its declared type. ViewModels are looked up by fully qualified class name, and the
 * same 22 names must appear in two places below.
 */
package app.di

import androidx.lifecycle.SavedStateHandle
import com.fendeno.app.activity.AddDealActivity
import com.fendeno.app.activity.AddSponsorActivity
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.app.activity.MainActivity
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.app.activity.QuickProfileActivity
import com.fendeno.app.notification.FCMMessagingService
import com.fendeno.app.viewmodel.AdminSectionViewModel
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.app.viewmodel.AuthViewModel
import com.fendeno.app.viewmodel.DealsViewModel
import com.fendeno.app.viewmodel.EventMeetingViewModel
import com.fendeno.app.viewmodel.FeedViewModel
import com.fendeno.app.viewmodel.FileUploadViewModel
import com.fendeno.app.viewmodel.ForumViewModel
import com.fendeno.app.viewmodel.GroupDatabaseViewModel
import com.fendeno.app.viewmodel.GroupFeedViewModel
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.app.viewmodel.JobViewModel
import com.fendeno.app.viewmodel.MasterTagViewModel
import com.fendeno.app.viewmodel.MemberDirectoryViewModel
import com.fendeno.app.viewmodel.NotificationViewModel
import com.fendeno.app.viewmodel.OfferingViewModel
import com.fendeno.app.viewmodel.PostLikeViewModel
import com.fendeno.app.viewmodel.ProfileViewModel
import com.fendeno.app.viewmodel.QuickAccessViewModel
import com.fendeno.app.viewmodel.RequirementViewModel
import com.fendeno.app.viewmodel.SponsorViewModel
import com.fendeno.app.viewmodel.WorkViewModel
import app.api.GroupApi
import app.api.NetworkInterceptor
import app.fragments.OrganizationDetailsFragment
import app.fragments.ProfileFragment
import app.interceptor.AuthHeaderInterceptor
import app.network.ApiClientHolder
import app.network.ApiClientHolder1
import app.network.ApiClientHolder2
import app.network.ApiClientHolder3
import app.network.ApiClientHolderB
import app.network.ApiRepository
import app.network.ApiRepository2
import app.network.ApiRepository3
import app.network.FormRepository
import app.network.ItemRepository
import app.network.ItemRepository2
import app.network.ListState
import app.network.OrderRepository
import app.network.PostRepository
import app.network.QueryHolder
import app.network.RepositoryHolder
import app.network.RequestHolder
import app.network.RequestRepository
import app.network.SearchHolder
import app.network.SearchRepository
import app.network.SearchState
import app.network.SessionHolder
import app.network.UserRepository
import android.app.Activity
import android.app.Service
import androidx.fragment.app.Fragment
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.internal.Contexts
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Takes the ApplicationContextModule whose context feeds the OkHttp interceptors and the ViewModel
 * factory check. Every field below only wraps a factory, so nothing is created here; an object is
 * made on the first get() of its provider. No get() may run during construction, because a factory
 * reading a field declared later would still find it null.
 */
class ApplicationComponent(val contextModule: ApplicationContextModule) : ApplicationComponentBase() {
  /**
   * Self-reference handed to the nested builders so that the components they create can reach the
   * singleton fields below.
   */
  val component = this

  // Every singleton binding is created once and then cached.
  val okHttpBuilder = DoubleCheck.provider(SingletonFactory<OkHttpClient.Builder>(this, 2))

  /**
   * Id 1 builds the Retrofit instance. Its first get() reads okHttpBuilder, so the OkHttp setup
   * runs before the Retrofit is made.
   */
  val retrofit = DoubleCheck.provider(SingletonFactory<Retrofit>(this, 1))

  /**
   * Id 0 creates the GroupApi from retrofit. This one instance is what every repository below,
   * every injected activity, both fragments and the messaging service receive. The first
   * restClient.get() anywhere runs cases 0, 1 and 2 in turn, with case 2 finishing first.
   */
  val restClient = DoubleCheck.provider(SingletonFactory<GroupApi>(this, 0))

  /**
   * Ids 3 to 22 each build one wrapper around restClient. The id, not the type argument, decides
   * what is created: the cast to T is unchecked, so a wrong id fails only later, with a
   * ClassCastException where the value is used. Field names do not follow the held types;
   * helperRepository holds an OrderRepository.
   */
  val helperRepository = DoubleCheck.provider(SingletonFactory<OrderRepository>(this, 3))

  val userRepository = DoubleCheck.provider(SingletonFactory<UserRepository>(this, 4))

  /**
   * Holds a PostRepository (id 5). The AdminSection, EventMeeting, Feed, Forum, GroupFeed, Job,
   * Offering, PostLike and Requirement ViewModels all share this one instance.
   */
  val sessionRepository = DoubleCheck.provider(SingletonFactory<PostRepository>(this, 5))

  val adminRepository = DoubleCheck.provider(SingletonFactory<ApiClientHolder2>(this, 6))

  val toolsRepository = DoubleCheck.provider(SingletonFactory<ApiClientHolder1>(this, 7))

  val feedRepository = DoubleCheck.provider(SingletonFactory<ListState>(this, 8))

  val profileRepository = DoubleCheck.provider(SingletonFactory<FormRepository>(this, 9))

  /**
   * Holds a RequestRepository (id 10). The AdminTools, Deals, Feed, GroupFeed, Home, Notification,
   * PostLike and Sponsor ViewModels share it.
   */
  val sponsorRepository = DoubleCheck.provider(SingletonFactory<RequestRepository>(this, 10))

  val authRepository = DoubleCheck.provider(SingletonFactory<ApiRepository3>(this, 11))

  /**
   * Holds a SessionHolder (id 12); only DealsViewModel reads it.
   */
  val dealRepository = DoubleCheck.provider(SingletonFactory<SessionHolder>(this, 12))

  val postRepository = DoubleCheck.provider(SingletonFactory<SearchRepository>(this, 13))

  val fileRepository = DoubleCheck.provider(SingletonFactory<ApiClientHolder3>(this, 14))

  val forumRepository = DoubleCheck.provider(SingletonFactory<ItemRepository>(this, 15))

  val groupRepository = DoubleCheck.provider(SingletonFactory<QueryHolder>(this, 16))

  val requirementRepository = DoubleCheck.provider(SingletonFactory<RepositoryHolder>(this, 17))

  val offeringRepository = DoubleCheck.provider(SingletonFactory<RequestHolder>(this, 18))

  val workRepository = DoubleCheck.provider(SingletonFactory<ApiRepository2>(this, 19))

  val memberRepository = DoubleCheck.provider(SingletonFactory<ApiRepository>(this, 20))

  val accessRepository = DoubleCheck.provider(SingletonFactory<SearchHolder>(this, 21))

  /**
   * Holds a SearchState (id 22), the highest id; only SponsorViewModel reads it. A new singleton
   * needs the next id, a field here and a matching case in SingletonFactory.get.
   */
  val sponsorService = DoubleCheck.provider(SingletonFactory<SearchState>(this, 22))

  /**
   * Returns a new builder on each call. Every one of them points at this same component, so
   * services share its singletons.
   */
  override fun serviceComponentBuilder(): ServiceComponentBuilder = ServiceComponentBuilder(component)

  /**
   * Returns an empty immutable set, so this component contributes no entries of its own.
   */
  override fun providePlatformComponent(): Set<Boolean> = ImmutableSet.of()

  override fun injectApplication(): Unit {
  }

  /**
   * Each call yields a builder whose build() makes a separate ActivityRetainedComponent, and each
   * of those has its own cached ActivityRetainedLifecycle.
   */
  override fun activityRetainedComponentBuilder(): ActivityRetainedComponentBuilder =
      ActivityRetainedComponentBuilder(component)

  /**
   * Injector returned for services; the only target it knows how to fill is FCMMessagingService.
   */
  class ServiceInjector(

    val applicationComponent: ApplicationComponent

  ) : AboutGroupEntryPoint() {
    override fun injectFCMMessagingService(service: FCMMessagingService) {
      // Assigns the shared GroupApi, the same object that activities and fragments receive.
      // Repeated calls assign that same instance again.
      service.client = applicationComponent.restClient.get()
    }
  }

  class ServiceComponentBuilder(

    val applicationComponent: ApplicationComponent

  )
      : dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    // The service has no bindings of its own; it is injected through the built component.
    override fun service(service: Service) = this

    /**
     * Makes a new ServiceInjector on each call. It holds only the application component, so any
     * two are interchangeable.
     */
    override fun build() = ServiceInjector(applicationComponent)
  }

  class ActivityRetainedComponentBuilder(

    val applicationComponent: ApplicationComponent

  )
      : dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    /**
     * Creates a fresh retained component per call; the lifecycle cache lives in that object, not
     * in the builder.
     */
    override fun build() = ActivityRetainedComponent(applicationComponent)
  }

  /**
   * Middle layer between the application and activity components. It owns one
   * ActivityRetainedLifecycle and passes itself to every ActivityComponentBuilder it makes, so
   * those activities and the ViewModel builders they create refer back to it.
   */
  class ActivityRetainedComponent(

    val applicationComponent: ApplicationComponent

  ) : ComponentHolderBase() {
    val self = this

    /**
     * DoubleCheck creates the lifecycle at most once per retained component. Repeated
     * activityRetainedLifecycle() calls on one component return the same object, while two
     * retained components get two lifecycles.
     */
    val singletonProvider = DoubleCheck.provider(ActivityRetainedLifecycleProvider<Any>())

    override fun activityRetainedLifecycle(): ActivityRetainedLifecycle {
      // Unchecked cast from the Any-typed provider. It holds because
      // ActivityRetainedLifecycleProvider returns only what the Hilt lifecycle factory provides.
      return singletonProvider.get() as ActivityRetainedLifecycle
    }

    /**
     * Returns a new builder per call, each carrying this retained component as the parent of the
     * activity component it builds.
     */
    override fun activityComponentBuilder(): ActivityComponentBuilder = ActivityComponentBuilder(applicationComponent, self)

    /**
     * Calls the Hilt lifecycle factory on every get(); the caching comes only from the DoubleCheck
     * wrapper on singletonProvider.
     */
    class ActivityRetainedLifecycleProvider<T>(

    ) : Provider<T> {
      override fun get(): T {
        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle() as T
      }
    }
  }

  /**
   * Short-lived component for one ViewModel request. It carries the SavedStateHandle given to its
   * builder and creates ViewModels whose repositories come from the application component.
   */
  class ViewModelComponent(

    val applicationComponent: ApplicationComponent,

    activityRetainedComponent: ActivityRetainedComponent,

    val savedStateHandle: SavedStateHandle

  ) : ViewModelComponentBase() {
    /**
     * These providers are not DoubleCheck-wrapped, so each get() builds a new ViewModel. The third
     * argument is the case number in ViewModelProvider2.get, running from 0 to 21 in the same
     * order as the fields.
     */
    val adminSectionProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 0)

    val adminToolsProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 1)

    val authProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 2)

    val dealsProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 3)

    val eventMeetingProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 4)

    val feedProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 5)

    val fileUploadProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 6)

    val forumProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 7)

    val groupDatabaseProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 8)

    val groupFeedProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 9)

    val homeProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 10)

    val jobProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 11)

    val masterTagProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 12)

    val memberDirectoryProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 13)

    val notificationProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 14)

    val offeringProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 15)

    val postLikeProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 16)

    val profileProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 17)

    val quickAccessProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 18)

    val requirementProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 19)

    val sponsorProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 20)

    val workProvider: Provider<Any> = ViewModelProvider2<Any>(applicationComponent, this, 21)

    /**
     * Builds a new map on every call, keyed by fully qualified class name. The 22 is only a sizing
     * hint, and buildOrThrow throws IllegalArgumentException if a name is put twice. Every key
     * must also appear in ActivityComponent.defaultViewModelFactories, and each value must be the
     * provider whose id builds that class.
     */
    override fun viewModelFactories() = run {
      val builder = ImmutableMap.builderWithExpectedSize<String, Provider<*>>(22)
      builder.put("com.fendeno.app.viewmodel.AdminSectionViewModel", adminSectionProvider)
      builder.put("com.fendeno.app.viewmodel.AdminToolsViewModel", adminToolsProvider)
      builder.put("com.fendeno.app.viewmodel.AuthViewModel", authProvider)
      builder.put("com.fendeno.app.viewmodel.DealsViewModel", dealsProvider)
      builder.put("com.fendeno.app.viewmodel.EventMeetingViewModel", eventMeetingProvider)
      builder.put("com.fendeno.app.viewmodel.FeedViewModel", feedProvider)
      builder.put("com.fendeno.app.viewmodel.FileUploadViewModel", fileUploadProvider)
      builder.put("com.fendeno.app.viewmodel.ForumViewModel", forumProvider)
      builder.put("com.fendeno.app.viewmodel.GroupDatabaseViewModel", groupDatabaseProvider)
      builder.put("com.fendeno.app.viewmodel.GroupFeedViewModel", groupFeedProvider)
      builder.put("com.fendeno.app.viewmodel.HomeViewModel", homeProvider)
      builder.put("com.fendeno.app.viewmodel.JobViewModel", jobProvider)
      builder.put("com.fendeno.app.viewmodel.MasterTagViewModel", masterTagProvider)
      builder.put("com.fendeno.app.viewmodel.MemberDirectoryViewModel", memberDirectoryProvider)
      builder.put("com.fendeno.app.viewmodel.NotificationViewModel", notificationProvider)
      builder.put("com.fendeno.app.viewmodel.OfferingViewModel", offeringProvider)
      builder.put("com.fendeno.app.viewmodel.PostLikeViewModel", postLikeProvider)
      builder.put("com.fendeno.app.viewmodel.ProfileViewModel", profileProvider)
      builder.put("com.fendeno.app.viewmodel.QuickAccessViewModel", quickAccessProvider)
      builder.put("com.fendeno.app.viewmodel.RequirementViewModel", requirementProvider)
      builder.put("com.fendeno.app.viewmodel.SponsorViewModel", sponsorProvider)
      builder.put("com.fendeno.app.viewmodel.WorkViewModel", workProvider)
      builder.buildOrThrow()
    }

    companion object {
      /**
       * Builds a new ItemRepository2 on every call; it is not stored. JobViewModel,
       * MasterTagViewModel, OfferingViewModel and RequirementViewModel therefore each get their
       * own instance over the shared restClient.
       */
      fun viewModelRepositoryOf(viewModelComponent: ViewModelComponent): ItemRepository2 {
        return ItemRepository2(viewModelComponent.applicationComponent.restClient.get())
      }
    }

    /**
     * One class serves all 22 ViewModels, with id picking the constructor. Singleton arguments
     * come from applicationComponent, and the SavedStateHandle comes from the ViewModelComponent
     * that owns this provider.
     */
    class ViewModelProvider2<T>(

      val applicationComponent: ApplicationComponent,

      val viewModelComponent: ViewModelComponent,

      val id: Int

    ) : Provider<T> {
      override fun get(): T {
        // An id outside 0 to 21 throws an AssertionError carrying that id. The cast to T is
        // unchecked, so callers get whatever the chosen case returns.
        when (id) {
          0 -> {
            // userRepository here is the same UserRepository that AdminToolsViewModel,
            // HomeViewModel and every other case reading userRepository receive, because id 4 is
            // built once.
            return AdminSectionViewModel(applicationComponent.helperRepository.get(), applicationComponent.userRepository.get(), applicationComponent.sessionRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          1 -> {
            return AdminToolsViewModel(applicationComponent.adminRepository.get(), applicationComponent.toolsRepository.get(), applicationComponent.feedRepository.get(), applicationComponent.profileRepository.get(), applicationComponent.sponsorRepository.get(), applicationComponent.userRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          2 -> {
            return AuthViewModel(applicationComponent.authRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          3 -> {
            return DealsViewModel(applicationComponent.dealRepository.get(), applicationComponent.sponsorRepository.get(), applicationComponent.authRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          4 -> {
            // The ApiClientHolder is built here rather than cached, so each EventMeetingViewModel
            // gets its own holder around the shared GroupApi.
            return EventMeetingViewModel(ApiClientHolder(viewModelComponent.applicationComponent.restClient.get()), applicationComponent.sessionRepository.get(), applicationComponent.userRepository.get(), applicationComponent.authRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          5 -> {
            // Takes eight arguments. Six are application singletons, while the ApiClientHolder is
            // new for each FeedViewModel, as in case 4.
            return FeedViewModel(applicationComponent.feedRepository.get(), applicationComponent.postRepository.get(), applicationComponent.sessionRepository.get(), applicationComponent.sponsorRepository.get(), applicationComponent.userRepository.get(), applicationComponent.profileRepository.get(), ApiClientHolder(viewModelComponent.applicationComponent.restClient.get()), viewModelComponent.savedStateHandle) as T
          }

          6 -> {
            return FileUploadViewModel(applicationComponent.fileRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          7 -> {
            return ForumViewModel(applicationComponent.forumRepository.get(), applicationComponent.sessionRepository.get(), applicationComponent.userRepository.get(), applicationComponent.feedRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          8 -> {
            return GroupDatabaseViewModel(applicationComponent.groupRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          9 -> {
            // The singletons read here are shared with other ViewModels. offeringRepository is the
            // same RequestHolder that OfferingViewModel gets in case 15, and requirementRepository
            // is the same RepositoryHolder that RequirementViewModel gets in case 19.
            return GroupFeedViewModel(applicationComponent.toolsRepository.get(), applicationComponent.helperRepository.get(), applicationComponent.forumRepository.get(), applicationComponent.requirementRepository.get(), applicationComponent.offeringRepository.get(), applicationComponent.sessionRepository.get(), applicationComponent.sponsorRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          10 -> {
            return HomeViewModel(applicationComponent.userRepository.get(), applicationComponent.profileRepository.get(), applicationComponent.sponsorRepository.get(), applicationComponent.authRepository.get(), applicationComponent.workRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          11 -> {
            // Two arguments are new per JobViewModel: an ApiClientHolderB around the shared
            // GroupApi and an ItemRepository2 from viewModelRepositoryOf.
            return JobViewModel(ApiClientHolderB(viewModelComponent.applicationComponent.restClient.get()), applicationComponent.userRepository.get(), applicationComponent.sessionRepository.get(), viewModelRepositoryOf(viewModelComponent), viewModelComponent.savedStateHandle) as T
          }

          12 -> {
            return MasterTagViewModel(viewModelRepositoryOf(viewModelComponent), viewModelComponent.savedStateHandle) as T
          }

          13 -> {
            // memberRepository holds an ApiRepository (id 20), and adminRepository holds an
            // ApiClientHolder2 (id 6).
            return MemberDirectoryViewModel(applicationComponent.memberRepository.get(), applicationComponent.userRepository.get(), applicationComponent.adminRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          14 -> {
            return NotificationViewModel(applicationComponent.sponsorRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          15 -> {
            return OfferingViewModel(applicationComponent.offeringRepository.get(), applicationComponent.userRepository.get(), applicationComponent.sessionRepository.get(), viewModelRepositoryOf(viewModelComponent), viewModelComponent.savedStateHandle) as T
          }

          16 -> {
            return PostLikeViewModel(applicationComponent.sessionRepository.get(), applicationComponent.sponsorRepository.get(), applicationComponent.userRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          17 -> {
            return ProfileViewModel(applicationComponent.profileRepository.get(), applicationComponent.adminRepository.get(), applicationComponent.toolsRepository.get(), applicationComponent.userRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          18 -> {
            // accessRepository holds a SearchHolder (id 21); only this case reads it.
            return QuickAccessViewModel(applicationComponent.accessRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          19 -> {
            return RequirementViewModel(applicationComponent.requirementRepository.get(), applicationComponent.userRepository.get(), applicationComponent.sessionRepository.get(), viewModelRepositoryOf(viewModelComponent), viewModelComponent.savedStateHandle) as T
          }

          20 -> {
            // sponsorService holds a SearchState (id 22) and sponsorRepository holds a
            // RequestRepository (id 10); these are two distinct objects.
            return SponsorViewModel(applicationComponent.sponsorService.get(), applicationComponent.sponsorRepository.get(), applicationComponent.authRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          21 -> {
            // workRepository holds an ApiRepository2 (id 19), the same instance that HomeViewModel
            // receives in case 10.
            return WorkViewModel(applicationComponent.workRepository.get(), applicationComponent.userRepository.get(), viewModelComponent.savedStateHandle) as T
          }

          else -> throw AssertionError(id)
        }
      }
    }
  }

  /**
   * Builder handed to Hilt's ViewModel factory. Each build() makes a new ViewModelComponent, so
   * the SavedStateHandle set just before build() is the one the resulting ViewModel receives.
   */
  class ViewModelFactoryProvider(

    val applicationComponent: ApplicationComponent,

    val activityRetainedComponent: ActivityRetainedComponent

  ) : ViewModelComponentBuilder {
    /**
     * Must be set through savedStateHandle() before build(); reading it unset throws
     * UninitializedPropertyAccessException. A later call overwrites it and affects only components
     * built afterwards.
     */
    lateinit var savedStateHandle: SavedStateHandle

    /**
     * Stores the handle and returns this builder for chaining.
     */
    override fun savedStateHandle(handle: SavedStateHandle) = apply { savedStateHandle = handle }

    // The retained lifecycle of each ViewModel is kept by HiltViewModelFactory itself; no binding
    // here uses it.
    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this

    override fun build() = ViewModelComponent(applicationComponent, activityRetainedComponent, savedStateHandle)
  }

  /**
   * Builds fragment components under one ActivityComponent. The activity component is kept so that
   * each fragment can reuse its ViewModel factories.
   */
  class FragmentComponentBuilder(

    val applicationComponent: ApplicationComponent,

    activityRetainedComponent: ActivityRetainedComponent,

    val activityComponent: ActivityComponent

  ) : dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    // Fragments are injected through the built component; the fragment itself is not bound.
    override fun fragment(fragment: Fragment) = this

    /**
     * Returns a new FragmentComponent per call, tied to the same application and activity
     * components.
     */
    override fun build() = FragmentComponent(applicationComponent, activityComponent)
  }

  /**
   * Injects two fragment kinds with the shared GroupApi and hands ViewModel creation to its
   * activity component.
   */
  class FragmentComponent(

    val applicationComponent: ApplicationComponent,

    val activityComponent: ActivityComponent

  ) : FragmentComponentBase() {
    override fun injectProfileFragment(profileFragment: ProfileFragment) {
      // ProfileFragment's field is apiClient, while OrganizationDetailsFragment's is client. Both
      // get the same GroupApi instance.
      profileFragment.apiClient = applicationComponent.restClient.get()
    }

    override fun injectOrganizationDetailsFragment(organizationDetailsFragment: OrganizationDetailsFragment) {
      organizationDetailsFragment.client = applicationComponent.restClient.get()
    }

    /**
     * Delegates, so fragments use the same 22 ViewModel keys as their host activity. Each call
     * still builds a new factory object there.
     */
    override fun defaultViewModelFactories() = activityComponent.defaultViewModelFactories()

    override fun injectFragmentEntryPointOne(): Unit {
    }

    override fun injectFragmentEntryPointTwo(): Unit {
    }

    override fun injectFragmentEntryPointThree(): Unit {
    }

    override fun injectFragmentEntryPointFour(): Unit {
    }

    override fun injectFragmentEntryPointFive(): Unit {
    }

    override fun injectFragmentEntryPointSix(): Unit {
    }

    override fun injectFragmentEntryPointSeven(): Unit {
    }

    override fun injectFragmentEntryPointEight(): Unit {
    }

    override fun injectFragmentEntryPointNine(): Unit {
    }

    override fun injectFragmentEntryPointTen(): Unit {
    }

    override fun injectFragmentEntryPointEleven(): Unit {
    }

    override fun injectFragmentEntryPointTwelve(): Unit {
    }

    override fun injectFragmentEntryPointThirteen(): Unit {
    }

    override fun injectFragmentEntryPointFourteen(): Unit {
    }

    override fun injectFragmentEntryPointFifteen(): Unit {
    }
  }

  /**
   * Each build() makes an ActivityComponent under the retained component given here. Activities
   * built through one builder therefore share one ActivityRetainedComponent.
   */
  class ActivityComponentBuilder(

    val applicationComponent: ApplicationComponent,

    val activityRetainedComponent: ActivityRetainedComponent

  ) : dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    // Activities are injected through the built component; the activity itself is not bound.
    override fun activity(activity: Activity) = this

    override fun build() = ActivityComponent(applicationComponent, activityRetainedComponent)
  }

  /**
   * Per-activity component. It injects six activity kinds with the shared GroupApi, supplies the
   * ViewModel factory inputs and is the parent of fragment components.
   */
  class ActivityComponent(

    val applicationComponent: ApplicationComponent,

    val activityRetainedComponent: ActivityRetainedComponent

  ) : ActivityComponentBase() {
    val self = this

    /**
     * All six inject methods assign the same GroupApi instance to a field named client; none of
     * them reads activity state.
     */
    override fun injectAddDealActivity(activity: AddDealActivity) {
      activity.client = applicationComponent.restClient.get()
    }

    override fun injectEventMeetingActivity(activity: EventMeetingActivity) {
      activity.client = applicationComponent.restClient.get()
    }

    override fun injectMainActivity(activity: MainActivity) {
      activity.client = applicationComponent.restClient.get()
    }

    override fun injectPostDetailsActivity(activity: PostDetailsActivity) {
      activity.client = applicationComponent.restClient.get()
    }

    override fun injectAddSponsorActivity(activity: AddSponsorActivity) {
      activity.client = applicationComponent.restClient.get()
    }

    override fun injectQuickProfileActivity(activity: QuickProfileActivity) {
      activity.client = applicationComponent.restClient.get()
    }

    /**
     * On each call, checks that the application can be reached from the module's context. It then
     * builds the set of injectable ViewModel class names and a ViewModelFactoryProvider tied to
     * this activity's retained component.
     */
    override fun defaultViewModelFactories(): DefaultViewModelFactories.InternalFactoryFactory {
      val application = Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.contextModule))
      // If Contexts.getApplication returns null, the call ends with this NullPointerException
      // before the key set is built.
      if (application == null) {
        throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
      }
      // ImmutableSet.copyOf keeps one copy of any repeated name. The 22 names must match the keys
      // in ViewModelComponent.viewModelFactories. Adding a ViewModel means adding it here, to that
      // map, as a provider field and as a case in ViewModelProvider2.get.
      val viewModelKeys = ImmutableSet.copyOf(arrayOf("com.fendeno.app.viewmodel.AdminSectionViewModel", "com.fendeno.app.viewmodel.AdminToolsViewModel", "com.fendeno.app.viewmodel.AuthViewModel",
          "com.fendeno.app.viewmodel.DealsViewModel", "com.fendeno.app.viewmodel.EventMeetingViewModel", "com.fendeno.app.viewmodel.FeedViewModel", "com.fendeno.app.viewmodel.FileUploadViewModel",
          "com.fendeno.app.viewmodel.ForumViewModel", "com.fendeno.app.viewmodel.GroupDatabaseViewModel",
          "com.fendeno.app.viewmodel.GroupFeedViewModel", "com.fendeno.app.viewmodel.HomeViewModel",
          "com.fendeno.app.viewmodel.JobViewModel", "com.fendeno.app.viewmodel.MasterTagViewModel",
          "com.fendeno.app.viewmodel.MemberDirectoryViewModel", "com.fendeno.app.viewmodel.NotificationViewModel",
          "com.fendeno.app.viewmodel.OfferingViewModel", "com.fendeno.app.viewmodel.PostLikeViewModel",
          "com.fendeno.app.viewmodel.ProfileViewModel", "com.fendeno.app.viewmodel.QuickAccessViewModel",
          "com.fendeno.app.viewmodel.RequirementViewModel", "com.fendeno.app.viewmodel.SponsorViewModel",
          "com.fendeno.app.viewmodel.WorkViewModel"))
      // Combines the injectable ViewModel keys and a ViewModel component builder tied to this
      // activity's retained component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, ViewModelFactoryProvider(applicationComponent, activityRetainedComponent))
    }

    /**
     * Passes itself as the parent, which is how FragmentComponent.defaultViewModelFactories
     * reaches this component's factories.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = FragmentComponentBuilder(applicationComponent, activityRetainedComponent, self)

    override fun injectEntryPointOne() {
    }

    override fun injectEntryPointTwo() {
    }

    override fun injectEntryPointThree() {
    }

    override fun injectEntryPointFour() {
    }

    override fun injectEntryPointFive() {
    }

    override fun injectEntryPointSix() {
    }

    override fun injectEntryPointSeven() {
    }

    override fun injectEntryPointEight() {
    }

    override fun injectEntryPointNine() {
    }

    override fun injectEntryPointTen() {
    }

    override fun injectEntryPointEleven() {
    }

    override fun injectEntryPointTwelve() {
    }

    override fun injectEntryPointThirteen() {
    }

    override fun injectEntryPointFourteen() {
    }

    override fun injectEntryPointFifteen() {
    }

    override fun injectEntryPointSixteen() {
    }

    override fun injectEntryPointSeventeen() {
    }

    override fun injectEntryPointEighteen() {
    }

    override fun injectEntryPointNineteen() {
    }

    override fun injectEntryPointTwenty() {
    }

    override fun injectEntryPointTwentyOne() {
    }

    override fun injectEntryPointTwentyTwo() {
    }

    override fun injectEntryPointTwentyThree() {
    }

    override fun injectEntryPointTwentyFour() {
    }

    override fun injectEntryPointTwentyFive() {
    }

    override fun injectEntryPointTwentySix() {
    }

    override fun injectEntryPointTwentySeven() {
    }

    override fun injectEntryPointTwentyEight() {
    }

    override fun injectEntryPointTwentyNine() {
    }

    override fun injectEntryPointThirty() {
    }

    override fun injectEntryPointThirtyOne() {
    }

    override fun injectEntryPointThirtyTwo() {
    }

    override fun injectEntryPointThirtyThree() {
    }

    override fun injectEntryPointThirtyFour() {
    }

    override fun injectEntryPointThirtyFive() {
    }

    override fun injectEntryPointThirtySix() {
    }

    override fun injectEntryPointThirtySeven() {
    }

    override fun injectEntryPointThirtyEight() {
    }

    override fun injectEntryPointThirtyNine() {
    }

    override fun injectEntryPointForty() {
    }

    override fun injectEntryPointFortyOne() {
    }

    override fun injectEntryPointFortyTwo() {
    }

    override fun injectEntryPointFortyThree() {
    }

    override fun injectEntryPointFortyFour() {
    }

    override fun injectEntryPointFortyFive() {
    }

    override fun injectEntryPointFortySix() {
    }

    override fun injectEntryPointFortySeven() {
    }

    override fun injectEntryPointFortyEight() {
    }

    override fun injectEntryPointFortyNine() {
    }

    override fun injectEntryPointFifty() {
    }

    override fun injectEntryPointFiftyOne() {
    }

    override fun injectEntryPointFiftyTwo() {
    }

    override fun injectEntryPointFiftyThree() {
    }

    override fun injectEntryPointFiftyFour() {
    }

    override fun injectEntryPointFiftyFive() {
    }

    override fun injectEntryPointFiftySix() {
    }

    override fun injectEntryPointFiftySeven() {
    }

    override fun injectEntryPointFiftyEight() {
    }

    override fun injectEntryPointFiftyNine() {
    }

    override fun injectEntryPointSixty() {
    }

    override fun injectEntryPointSixtyOne() {
    }

    override fun injectEntryPointSixtyTwo() {
    }

    override fun injectEntryPointSixtyThree() {
    }

    override fun injectEntryPointSixtyFour() {
    }

    override fun injectEntryPointSixtyFive() {
    }

    override fun injectEntryPointSixtySix() {
    }
  }

  /**
   * Single factory for all 23 application singletons, with id selecting the case. Each field wraps
   * its instance in DoubleCheck, so each case runs once per ApplicationComponent. Calling get() on
   * an unwrapped SingletonFactory would build a new object every time.
   */
  class SingletonFactory<T>(

    val applicationComponent: ApplicationComponent,

    val id: Int

  ) : Provider<T> {
    override fun get(): T {
      // An id outside 0 to 22 throws an AssertionError carrying that id.
      when (id) {
        0 -> {
          // The first read of retrofit runs case 1. create returns a GroupApi implementation whose
          // calls go through that Retrofit.
          val retrofit: Retrofit = applicationComponent.retrofit.get()
          return retrofit.create(GroupApi::class.java) as T
        }

        1 -> {
          // The first read of okHttpBuilder runs case 2, so the interceptors and timeouts are
          // already set when build() is called below.
          val builder: OkHttpClient.Builder = applicationComponent.okHttpBuilder.get()
          // Retrofit requires the base URL to end with "/" and throws otherwise. Relative paths in
          // GroupApi resolve against it. The system property fendeno.api.url, when set, replaces
          // the default backend (for example with a stand-in server). builder.build() runs each time this case runs, so each
          // Retrofit built here gets its own OkHttpClient.
          return Retrofit.Builder().baseUrl(System.getProperty("fendeno.api.url") ?: "https://api.backend.example/")
              .addConverterFactory(GsonConverterFactory.create()).client(builder.build()).build() as T
        }

        2 -> {
          // Reads the application context from the module. A null context ends the call with this
          // NullPointerException, before any interceptor is created.
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.contextModule)
          if (context == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
          }
            // Application interceptors run in the order they are added. On an outgoing request
            // ChuckerInterceptor runs first, then NetworkInterceptor, then AuthHeaderInterceptor. So headers
            // set by AuthHeaderInterceptor are not visible to the two before it. Reordering these
            // lines changes that.
            val builder = OkHttpClient.Builder()
            // Built but never added to the client.
            val loggingInterceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
            builder.addInterceptor(ChuckerInterceptor(context))
            builder.addInterceptor(NetworkInterceptor(context))
            builder.addInterceptor(AuthHeaderInterceptor(context))
            // Both the read and connect timeouts are 30 seconds; the write timeout keeps OkHttp's
            // default.
            builder.readTimeout(30, TimeUnit.SECONDS).connectTimeout(30, TimeUnit.SECONDS)
            // Returns the unbuilt builder, and case 1 calls build() on it. Interceptors added to
            // this shared builder after that call therefore do not reach the Retrofit client.
            return builder as T
        }

        3 -> {
          // Cases 3 to 22 all follow this shape: one wrapper constructed over the cached
          // restClient. Any first read here also runs cases 0, 1 and 2 if they have not run yet.
          return OrderRepository(applicationComponent.restClient.get()) as T
        }

        4 -> {
          return UserRepository(applicationComponent.restClient.get()) as T
        }

        5 -> {
          return PostRepository(applicationComponent.restClient.get()) as T
        }

        6 -> {
          return ApiClientHolder2(applicationComponent.restClient.get()) as T
        }

        7 -> {
          return ApiClientHolder1(applicationComponent.restClient.get()) as T
        }

        8 -> {
          return ListState(applicationComponent.restClient.get()) as T
        }

        9 -> {
          return FormRepository(applicationComponent.restClient.get()) as T
        }

        10 -> {
          return RequestRepository(applicationComponent.restClient.get()) as T
        }

        11 -> {
          return ApiRepository3(applicationComponent.restClient.get()) as T
        }

        12 -> {
          return SessionHolder(applicationComponent.restClient.get()) as T
        }

        13 -> {
          return SearchRepository(applicationComponent.restClient.get()) as T
        }

        14 -> {
          return ApiClientHolder3(applicationComponent.restClient.get()) as T
        }

        15 -> {
          return ItemRepository(applicationComponent.restClient.get()) as T
        }

        16 -> {
          return QueryHolder(applicationComponent.restClient.get()) as T
        }

        17 -> {
          return RepositoryHolder(applicationComponent.restClient.get()) as T
        }

        18 -> {
          return RequestHolder(applicationComponent.restClient.get()) as T
        }

        19 -> {
          return ApiRepository2(applicationComponent.restClient.get()) as T
        }

        20 -> {
          return ApiRepository(applicationComponent.restClient.get()) as T
        }

        21 -> {
          return SearchHolder(applicationComponent.restClient.get()) as T
        }

        22 -> {
          return SearchState(applicationComponent.restClient.get()) as T
        }

        else -> throw AssertionError(id)
      }
    }
  }
}
