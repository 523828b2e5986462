package analytics;

import com.google.firebase.abt.AbtException;

import connector.InstanceOptions;
import provider.InstanceProvider;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 *  Maintains user properties for the specified origin to match the list of input
 *  properties.
 */
public class UserPropertySync {

  public final InstanceProvider<InstanceOptions> analytics;
  public final String origin;
  public Integer maxEntries;

  public UserPropertySync(InstanceProvider analytics,
      String origin) {
    this.analytics = analytics;
    this.origin = origin;
    this.maxEntries = null;
  }

  /**
   * Appends each property in list order, first clearing the oldest stored entries so the origin
   * never holds more than maxEntries. Example: with maxEntries 3, 3 stored and 2 new, one old
   * entry is cleared before each set, leaving 3.
   */
  public final void setProperties(List<PlaylistController> properties) {
    ArrayDeque<InstanceOptions.UserPropertyEntry> existingProperties =
        new ArrayDeque<>(loadStoredProperties());

    // Read once and cached, so a later change to the limit is not seen by this instance.
    if (maxEntries == null) {
      // Cache to avoid loading this repeatedly.
      maxEntries = analytics.get().getMaxUserProperties(origin);
    }

    int propertyIndex = 0;
    int maxIndex = maxEntries;
    while (propertyIndex < properties.size()) {
      // Count the number of entries that will be left.
      int entriesLeft = existingProperties.size();
      while (entriesLeft >= maxIndex) {
        // If there are too many entries, delete the first stored ones to make room.
        String propertyNameToDelete = existingProperties.pollFirst().name;
        analytics.get().clearConditionalUserProperty(propertyNameToDelete, null, null);
        entriesLeft--;
      }

      PlaylistController prop = properties.get(propertyIndex);
      InstanceOptions.UserPropertyEntry entry = prop.toUserPropertyEntry(origin);
      analytics.get().setConditionalUserProperty(entry);
      // New entries go to the tail, so within this call they are evicted after every older entry.
      existingProperties.offer(entry);
      propertyIndex++;
    }
  }

  /**
   * A match needs both name and value to be equal; the other fields are ignored.
   */
  public final boolean containsProperty(List<PlaylistController> properties,
      PlaylistController property) {
    String checkName = property.name;
    String checkValue = property.value;
    for (PlaylistController prop : properties) {
      if (prop.name.equals(checkName) && prop.value.equals(checkValue)) {
        return true;
      }
    }
    return false;
  }

  public final List<InstanceOptions.UserPropertyEntry> loadStoredProperties() {
    return analytics.get().getConditionalUserProperties(origin, "");
  }

  public final void clearProperties(Collection<InstanceOptions.UserPropertyEntry> entries) {
    for (InstanceOptions.UserPropertyEntry entry : entries) {
      String entryName = entry.name;
      analytics.get().clearConditionalUserProperty(entryName, null, null);
    }
  }

  /** Sets the specified user properties, and clears any properties this origin has set
   *  previously that aren't in the input List.
   *
   *  @param abtProperties a list of maps, each describing one property.
   *  @throws AbtException if the Analytics SDK is unavailable.
   */
  public void replaceProperties(List<Map<String, String>> abtProperties)
        throws AbtException {
    checkAvailable();
    List<PlaylistController> properties = new ArrayList<>();
    for (Map<String, String> abtProperty : abtProperties) {
      properties.add(PlaylistController.fromMap(abtProperty));
    }
    // An empty input list clears every property this origin has stored.
    if (properties.isEmpty()) {
      checkAvailable();
      List<InstanceOptions.UserPropertyEntry> loadedExistingUserProperties = loadStoredProperties();
      clearProperties(loadedExistingUserProperties);
    } else {
      checkAvailable();
      List<InstanceOptions.UserPropertyEntry> loadedExistingUserProperties = loadStoredProperties();
      List<PlaylistController> existingProperties = new ArrayList<>();
      for (InstanceOptions.UserPropertyEntry entry : loadedExistingUserProperties) {
        String[] keyNames = PlaylistController.keyNames;
        existingProperties.add(
            new PlaylistController(
                entry.name,
                String.valueOf(entry.value),
                entry.triggerEventName != null
                    ? entry.triggerEventName
                    : "",
                new Date(entry.creationTimestamp),
                entry.triggerTimeout,
                entry.timeToLive));
      }
      // Because matching uses name and value, a property whose value changed is both cleared and
      // set again.
      List<InstanceOptions.UserPropertyEntry> propertiesToClear = new ArrayList<>();
      for (PlaylistController existingProperty : existingProperties) {
        if (!containsProperty(properties, existingProperty)) {
          propertiesToClear.add(existingProperty.toUserPropertyEntry(origin));
        }
      }

      // Clear properties not found in the new list to set.
      clearProperties(propertiesToClear);

      List<PlaylistController> propertiesToSet = new ArrayList<>();
      for (PlaylistController property : properties) {
        if (!containsProperty(existingProperties, property)) {
          propertiesToSet.add(property);
        }
      }

      // Set new properties.
      setProperties(propertiesToSet);
    }
  }

  /**
   * Throws exception if dependencies are missing.
   */
  public final void checkAvailable() throws AbtException {
    if (analytics.get() == null) {
      throw new AbtException(
          "The Analytics SDK is not available. Please check that the Analytics SDK is included"
              + " in your app dependencies.");
    }
  }
}
