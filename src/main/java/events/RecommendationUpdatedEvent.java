package events;

/** Posted after the daily recommendation has been fetched again. */
public class RecommendationUpdatedEvent {
}
