package app.service;

import com.fendeno.app.notification.FCMMessagingService;

/**
 * Injector the component implements for the messaging service, passing the service so its fields are set.
 */
public interface FCMMessagingService_GeneratedInjector {
    /**
     * The cast in BaseMessagingService.onCreate needs the service component to implement this.
     */
    void injectFCMMessagingService(FCMMessagingService service);
}
