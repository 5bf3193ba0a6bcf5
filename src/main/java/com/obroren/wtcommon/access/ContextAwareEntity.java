package com.obroren.wtcommon.access;

public interface ContextAwareEntity {

        public void registerTo(Context context);

        public void deregisterTo(Context context);

        public void render();
        
        public void render(Context context);
        
        /** return true or Boolean.TRUE for accessible, return false for not accessible. return
         *  any other objects for something special
         */
        public Object checkAccess(Context context);

        public void beforeActive();
        
        public void afterDeactive();
        
        public String getEntityID();

}
