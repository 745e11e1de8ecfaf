package app.listeners;

/**
 * Hilt base of the notification settings screen.
 */
public abstract class HiltNotificationSettingActivity extends ComponentActivityBase {
}
