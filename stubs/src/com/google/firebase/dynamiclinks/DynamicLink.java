// Stand-in for Firebase Dynamic Links (not served): the link builder, with only the members this
// app calls. With no Firebase service to shorten links, the "short" link is the long form of the
// dynamic link on the given domain, which carries the same parameters.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class AndroidParameters {
        final String packageName;
        final int minimumVersion;

        AndroidParameters(String packageName, int minimumVersion) {
            this.packageName = packageName;
            this.minimumVersion = minimumVersion;
        }

        public static final class Builder {
            private final String packageName;
            private int minimumVersion;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public Builder setMinimumVersion(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName, minimumVersion);
            }
        }
    }

    public static final class IosParameters {
        final String bundleId;
        final String appStoreId;
        final String minimumVersion;

        IosParameters(String bundleId, String appStoreId, String minimumVersion) {
            this.bundleId = bundleId;
            this.appStoreId = appStoreId;
            this.minimumVersion = minimumVersion;
        }

        public static final class Builder {
            private final String bundleId;
            private String appStoreId;
            private String minimumVersion;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public Builder setAppStoreId(String appStoreId) {
                this.appStoreId = appStoreId;
                return this;
            }

            public Builder setMinimumVersion(String minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(bundleId, appStoreId, minimumVersion);
            }
        }
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters android;
        private IosParameters ios;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters android) {
            this.android = android;
            return this;
        }

        public Builder setIosParameters(IosParameters ios) {
            this.ios = ios;
            return this;
        }

        /** The dynamic link in its long form; without a domain or a link the task fails. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (domainUriPrefix == null || domainUriPrefix.isEmpty() || link == null) {
                return Tasks.forException(new IllegalArgumentException("FDL domain or link is missing"));
            }
            Uri.Builder uri = Uri.parse(domainUriPrefix).buildUpon().appendQueryParameter("link", link.toString());
            if (android != null) {
                uri.appendQueryParameter("apn", android.packageName).appendQueryParameter("amv", String.valueOf(android.minimumVersion));
            }
            if (ios != null) {
                uri.appendQueryParameter("ibi", ios.bundleId);
                if (ios.appStoreId != null) uri.appendQueryParameter("isi", ios.appStoreId);
                if (ios.minimumVersion != null) uri.appendQueryParameter("imv", ios.minimumVersion);
            }
            final Uri built = uri.build();
            // The task is settled before it is returned, so its listeners run on a later
            // main-thread turn, while Firebase's task completes only after its service replies.
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return built;
                }

                @Override
                public Uri getPreviewLink() {
                    // The preview link is the long link with d=1 added, while Firebase gives the
                    // preview link that its service returns.
                    return built.buildUpon().appendQueryParameter("d", "1").build();
                }
            });
        }
    }
}
