/*
 * An abstract entry holding up to three text strings and enabled and visible flags, all set by the
 * constructor and read through final getters. The public label field is the only state that is set
 * outside the constructor. Subclasses may override getExtra to attach extra data.
 */
package app.download;

public abstract class BaseEntry {
        /**
         * These field initializers are always overwritten by the only constructor, so they never
         * show through.
         */
        protected String primaryText = null;
        protected String secondaryText = null;
        public String label;
        protected boolean enabled = true;
        protected String thirdText = null;
        protected boolean visible = true;

        public BaseEntry(String primaryText, String secondaryText, boolean enabled, String thirdText, boolean visible) {
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
            this.enabled = enabled;
            this.thirdText = thirdText;
            this.visible = visible;
        }

        public final String getPrimaryText() {
            return primaryText;
        }

        public final String getSecondaryText() {
            return secondaryText;
        }

        public final boolean isEnabled() {
            return enabled;
        }

        public final String getThirdText() {
            return thirdText;
        }

		public final boolean isVisible() {
			return visible;
		}

		/**
		 * The base class has no extra data and returns null, so callers must handle null unless a
		 * subclass overrides this.
		 */
		public String getExtra() {
			return null;
		}
    }
